package com.ralvador.core.dns;

public class HostListUtils {
}
