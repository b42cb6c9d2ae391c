/*
 * Single shared resolver that turns any domain object into a string and resolves it with the
 * system resolver.
 */
package com.ralvador.core.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义域名解析。传入的域名对象以 toString() 给出域名，这里用系统解析器解析。
 */
public class DnsResolver {

    private static final DnsResolver INSTANCE = new DnsResolver();

    public static DnsResolver getInstance() {
        return INSTANCE;
    }

    public List<InetAddress> resolve(Object domain) throws UnknownHostException {
        // A null domain becomes the string "null"; an unresolvable name throws
        // UnknownHostException, and the returned list is fixed-size.
        return Arrays.asList(InetAddress.getAllByName(String.valueOf(domain)));
    }
}
