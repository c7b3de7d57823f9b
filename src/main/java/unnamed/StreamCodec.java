package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流式编解码器
 */
public class StreamCodec {

    /**
     * 编码字节数组
     * @param source 源数据
     * @return 编码后的字节数组
     * @throws RuntimeException 失败时抛出
     */
    public static byte[] compress(byte[] source) throws RuntimeException {
        return compressWithLevel(source, 0);
    }

    /**
     * 编码字节数组（指定选项）
     * @param source 源数据
     * @param level 传给编码输出流的选项
     * @return 编码后的字节数组
     * @throws RuntimeException 失败时抛出
     */
    public static byte[] compressWithLevel(byte[] source, int level) throws RuntimeException {
        ByteArrayInputStream input = new ByteArrayInputStream(source);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            compressStream(input, output, level);
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try { input.close(); } catch (Throwable ignored) {}
            try { output.close(); } catch (Throwable ignored) {}
        }
        return output.toByteArray();
    }

    /**
     * 解码字节数组
     * @param source 编码数据
     * @return 解码后的字节数组
     * @throws RuntimeException 失败时抛出
     */
    public static byte[] decompress(byte[] source) throws RuntimeException {
        ByteArrayInputStream input = new ByteArrayInputStream(source);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            decompressStream(input, output);
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try { input.close(); } catch (Throwable ignored) {}
            try { output.close(); } catch (Throwable ignored) {}
        }
        return output.toByteArray();
    }

    /**
     * 编码输入流到输出流
     * @param input 输入流
     * @param output 输出流
     * @param level 编码选项
     * @throws IOException IO异常
     */
    public static void compressStream(InputStream input, OutputStream output, int level) throws IOException {
        CompressOutputStream compressOut = new CompressOutputStream(output, level);
        copyStream(input, compressOut);
        compressOut.finish();
    }

    /**
     * 解码输入流到输出流
     * @param compressed 编码输入流
     * @param output 输出流
     * @throws IOException IO异常
     */
    public static void decompressStream(InputStream compressed, OutputStream output) throws IOException {
        InputStream decompressIn = new DecompressInputStream(compressed);
        copyStream(decompressIn, output);
    }

    /**
     * 复制流数据
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
