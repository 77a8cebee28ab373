package com.jalsania.nativebridge;

public final class R {
    private R() { }
}
