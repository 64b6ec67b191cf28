/*
 * Posted by the drawable so that each run moves its animation forward one step.
 */
package com.pritatec.launcher.apps.components;

class CleanAnimRunner implements Runnable
{
	final CleanAnimDrawable drawable;

	CleanAnimRunner(CleanAnimDrawable drawable)
	{
		this.drawable = drawable;
	}

	public void run()
	{
		drawable.advanceState();
	}
}
