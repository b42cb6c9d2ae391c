package com.ralvador.library.im.sdk;

public class ImMessage {
}
