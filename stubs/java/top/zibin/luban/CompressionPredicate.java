// Stand-in for Luban's CompressionPredicate (top.zibin.luban, not served by any registry): which paths get compressed.
package top.zibin.luban;

/**
 * 返回 false 的路径不压缩，原样返回。
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
