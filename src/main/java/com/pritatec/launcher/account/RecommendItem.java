package com.pritatec.launcher.account;

import java.io.Serializable;

/**
 * A message of the signed-in user's homepage as the server sends it: id, title, text and time
 * (seconds).
 */
public class RecommendItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String content;
    public long time;
}
