package com.amazon.whisperjoin.provisionableSDK;

public final class R { }
