package com.pritatec.launcher.ui.share;

/**
 * Hands a share's outcome back to its ShareHandler on the main thread.
 */
class ShareResultTask implements Runnable {

	private final ShareHandler handler;
	private final int messageId;
	private final Throwable error;
	private final boolean cancelled;

	ShareResultTask(ShareHandler handler, int messageId, Throwable error, boolean cancelled) {
		this.handler = handler;
		this.messageId = messageId;
		this.error = error;
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		handler.deliver(messageId, error, cancelled);
	}
}
