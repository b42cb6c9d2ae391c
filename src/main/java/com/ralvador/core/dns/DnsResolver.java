package com.ralvador.core.dns;

public class DnsResolver {
}
