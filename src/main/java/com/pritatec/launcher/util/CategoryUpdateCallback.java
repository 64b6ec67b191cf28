/*
 * Callback for the category request: a successful body goes to CategoryRepository, and errors are
 * only logged with their code.
 */
package com.pritatec.launcher.util;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.theme.model.CategoryRepository;

/** Keeps the server's answer to the category request in CategoryRepository. */
class CategoryUpdateCallback implements HttpClient2.Callback {
    final Runnable onLoaded;

    CategoryUpdateCallback(Runnable onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        // onLoaded runs only when update returns true; it may be null, in which case nothing runs.
        if (CategoryRepository.update(data) && onLoaded != null) {
            onLoaded.run();
        }
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        Logger.log("ThemeBootstrap", "categories failed " + code);
    }
}
