package com.ralvador.core.host;

public class HostListUtils {
}
