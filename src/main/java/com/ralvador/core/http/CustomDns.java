/*
 * Resolves host names for OkHttp, choosing between the system resolver and DnsResolver. While
 * HostListUtils.dnsEnabled is off, each lookup goes to the system resolver. Otherwise the two
 * image hosts use DnsResolver when their own flag is on, record the first address in
 * HostListUtils.resolvedHosts and report it through SensorsTracker. If that gives nothing, they
 * fall back to a backup IP from HostListUtils.backupIps, and then to the system resolver. Other
 * hosts go straight to the system resolver.
 */
package com.ralvador.core.http;

import android.text.TextUtils;

import com.ralvador.core.dns.DnsResolver;
import com.ralvador.core.dns.HostListUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.alvoro.core.Logger2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class CustomDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Dns.lookup declares UnknownHostException, so a null name is reported through it instead
        // of failing later.
        if (hostname == null) {
            throw new UnknownHostException("CustomDns hostname == null");
        } else {
            List<InetAddress> inetAddresses = null;
            if (!HostListUtils.dnsEnabled){
                inetAddresses = SYSTEM.lookup(hostname);
            }else {
                if (hostname.equals("img.newsapp.example")) {
                    if (HostListUtils.imgDnsEnabled) {
                        // Errors from DnsResolver are logged and swallowed, leaving the list null
                        // so the backup and system steps below take over.
                        try {
                            inetAddresses = DnsResolver.getInstance().resolve(hostname);
                            if (inetAddresses != null && inetAddresses.size() > 0){
                                // Only the first address is recorded, as the host's resolved IP.
                                HostListUtils.resolvedHosts.put(hostname,inetAddresses.get(0).getHostAddress());
                                SensorsTracker.trackError("QiDnsPod",hostname,inetAddresses.get(0).getHostAddress());
                            }
                        } catch (Exception e) {
                            Logger2.error("CustomDns",e.getMessage());
                        }
                    } else {
                        inetAddresses = SYSTEM.lookup(hostname);
                    }
                } else if (hostname.equals("img1.newsapp.example")) {
                    if (HostListUtils.img1DnsEnabled) {
                        try {
                            inetAddresses = DnsResolver.getInstance().resolve(hostname);
                            if (inetAddresses != null && inetAddresses.size() > 0){
                                HostListUtils.resolvedHosts.put(hostname,inetAddresses.get(0).getHostAddress());
                                SensorsTracker.trackError("QiDnsPod",hostname,inetAddresses.get(0).getHostAddress());
                            }
                        } catch (Exception e) {
                            Logger2.error("CustomDns",e.getMessage());
                        }
                    } else {
                        inetAddresses = SYSTEM.lookup(hostname);
                    }
                } else {
                    inetAddresses = SYSTEM.lookup(hostname);
                }

                // Runs only for the two image hosts, and only when the earlier steps gave null or
                // an empty list.
                if ((inetAddresses == null || inetAddresses.size() == 0) && (hostname.equals("img.newsapp.example") || hostname.equals("img1.newsapp.example"))) {
                    // 尝试内置IP列表Fallback
                    String backupIp = HostListUtils.backupIps.get(hostname);
                    if (!TextUtils.isEmpty(backupIp)) {
                        inetAddresses = new ArrayList<>();
                        // For an IP literal, getByName only checks its format, so this makes no
                        // further DNS query.
                        inetAddresses.add(InetAddress.getByName(backupIp));
                        HostListUtils.resolvedHosts.put(hostname, backupIp);
                        SensorsTracker.trackError("QiDnsIpList",hostname,hostname+"/"+backupIp);
                    }
                }

                // 兜底：仍然为空时使用系统DNS
                if (inetAddresses == null || inetAddresses.size() == 0) {
                    // SYSTEM.lookup throws UnknownHostException when it finds nothing, so this
                    // last step throws rather than returning an empty list.
                    inetAddresses = SYSTEM.lookup(hostname);
                }
            }
            return inetAddresses;
        }
    }
}
