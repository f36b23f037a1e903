package com.tormenix.dryclean;

public final class R {

}
