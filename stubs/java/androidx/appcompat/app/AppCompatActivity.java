// Stand-in for androidx.appcompat's AppCompatActivity (androidx is on Google's repository only, not reachable here): the served Cordova 10 framework is compiled against it; this app runs on support 28, so it is the support library's AppCompatActivity under the androidx name.
package androidx.appcompat.app;

/**
 * 供 Cordova 使用的 AppCompatActivity：即支持库的 AppCompatActivity。
 */
public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
