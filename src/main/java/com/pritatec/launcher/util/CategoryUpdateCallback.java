package com.pritatec.launcher.util;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.theme.model.CategoryRepository;

/** Keeps the server's answer to the category request in CategoryRepository. */
class CategoryUpdateCallback implements HttpClient2.Callback {

    @Override
    public void onSuccess(Object tag, String data) {
        CategoryRepository.update(data);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        Logger.log("ThemeBootstrap", "categories failed " + code);
    }
}
