package com.valdelix.baselibrary.model;

public enum Watermark {
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
