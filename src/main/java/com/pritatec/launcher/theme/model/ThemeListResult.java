package com.pritatec.launcher.theme.model;

public class ThemeListResult {
}
