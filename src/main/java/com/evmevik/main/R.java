package com.evmevik.main;

public final class R {
}
