package com.ralvador.library.im.mina;

public class ByteArrayEncoder {
}
