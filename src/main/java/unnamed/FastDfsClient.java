package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files to FastDFS over its TCP protocol: a tracker names a storage server for the group
 * set by FastDfsInitializer (or any group), and the file is stored there. Trackers are given as
 * "host:port", several per entry separated by commas; they are tried in order.
 */
public class FastDfsClient {

    private static final byte TRACKER_QUERY_STORE_WITHOUT_GROUP_ONE = 101;
    private static final byte TRACKER_QUERY_STORE_WITH_GROUP_ONE = 104;
    private static final byte STORAGE_UPLOAD_FILE = 11;
    private static final byte RESP = 100;
    private static final int GROUP_NAME_LEN = 16;
    private static final int IP_ADDRESS_LEN = 15;
    private static final int EXT_NAME_LEN = 6;
    private static final int HEADER_LEN = 10;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 30000;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    private final List<InetSocketAddress> trackers = new ArrayList<>();

    public FastDfsClient(String[] trackerServers) {
        if (trackerServers == null) {
            return;
        }
        for (String entry : trackerServers) {
            if (entry == null) {
                continue;
            }
            for (String server : entry.split(",")) {
                server = server.trim();
                int colon = server.lastIndexOf(':');
                if (colon <= 0) {
                    continue;
                }
                try {
                    int port = Integer.parseInt(server.substring(colon + 1));
                    trackers.add(InetSocketAddress.createUnresolved(server.substring(0, colon), port));
                } catch (NumberFormatException e) {
                    // not a tracker address
                }
            }
        }
    }

    /**
     * Stores data with the given extension (at most 6 characters are kept) and returns the file
     * id "group/remote_filename".
     *
     * @throws IOException when no tracker or storage server accepts the upload
     */
    public String upload(byte[] data, String extension) throws IOException {
        if (trackers.isEmpty()) {
            throw new IOException("No FastDFS tracker configured");
        }
        IOException last = null;
        for (InetSocketAddress tracker : trackers) {
            StorageServer storage;
            try {
                storage = queryStorage(tracker);
            } catch (IOException e) {
                last = e;
                continue;
            }
            return store(storage, data, extension);
        }
        throw last;
    }

    private StorageServer queryStorage(InetSocketAddress tracker) throws IOException {
        String group = FastDfsInitializer.groupName;
        try (Socket socket = connect(tracker)) {
            OutputStream out = socket.getOutputStream();
            if (group == null) {
                out.write(header(0, TRACKER_QUERY_STORE_WITHOUT_GROUP_ONE));
            } else {
                out.write(header(GROUP_NAME_LEN, TRACKER_QUERY_STORE_WITH_GROUP_ONE));
                out.write(fixed(group, GROUP_NAME_LEN));
            }
            out.flush();
            byte[] body = readResponse(socket.getInputStream());
            if (body.length < GROUP_NAME_LEN + IP_ADDRESS_LEN + 9) {
                throw new IOException("FastDFS tracker reply too short");
            }
            StorageServer storage = new StorageServer();
            storage.host = text(body, GROUP_NAME_LEN, IP_ADDRESS_LEN);
            storage.port = (int) readLong(body, GROUP_NAME_LEN + IP_ADDRESS_LEN);
            storage.storePathIndex = body[GROUP_NAME_LEN + IP_ADDRESS_LEN + 8];
            return storage;
        }
    }

    private String store(StorageServer storage, byte[] data, String extension) throws IOException {
        try (Socket socket = connect(InetSocketAddress.createUnresolved(storage.host, storage.port))) {
            OutputStream out = socket.getOutputStream();
            long bodyLength = 1 + 8 + EXT_NAME_LEN + data.length;
            out.write(header(bodyLength, STORAGE_UPLOAD_FILE));
            out.write(storage.storePathIndex);
            out.write(longBytes(data.length));
            out.write(fixed(extension == null ? "" : extension, EXT_NAME_LEN));
            out.write(data);
            out.flush();
            byte[] body = readResponse(socket.getInputStream());
            if (body.length <= GROUP_NAME_LEN) {
                throw new IOException("FastDFS storage reply too short");
            }
            String group = text(body, 0, GROUP_NAME_LEN);
            String remoteName = new String(body, GROUP_NAME_LEN, body.length - GROUP_NAME_LEN, CHARSET);
            return group + "/" + remoteName;
        }
    }

    private static Socket connect(InetSocketAddress address) throws IOException {
        Socket socket = new Socket();
        socket.setSoTimeout(READ_TIMEOUT);
        socket.connect(new InetSocketAddress(address.getHostString(), address.getPort()), CONNECT_TIMEOUT);
        return socket;
    }

    private static byte[] readResponse(InputStream in) throws IOException {
        DataInputStream input = new DataInputStream(in);
        byte[] header = new byte[HEADER_LEN];
        input.readFully(header);
        long length = readLong(header, 0);
        if (header[8] != RESP) {
            throw new IOException("Unexpected FastDFS reply command " + header[8]);
        }
        if (header[9] != 0) {
            throw new IOException("FastDFS error " + (header[9] & 0xff));
        }
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("Bad FastDFS reply length " + length);
        }
        byte[] body = new byte[(int) length];
        input.readFully(body);
        return body;
    }

    private static byte[] header(long bodyLength, byte command) {
        ByteArrayOutputStream header = new ByteArrayOutputStream(HEADER_LEN);
        header.write(longBytes(bodyLength), 0, 8);
        header.write(command);
        header.write(0);
        return header.toByteArray();
    }

    private static byte[] longBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xff);
            value >>>= 8;
        }
        return bytes;
    }

    private static long readLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xff);
        }
        return value;
    }

    /**
     * The text in a zero-padded field of the given length, cut or padded to fit.
     */
    private static byte[] fixed(String text, int length) {
        byte[] field = new byte[length];
        byte[] bytes = text.getBytes(CHARSET);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, length));
        return field;
    }

    private static String text(byte[] bytes, int offset, int length) {
        int end = offset;
        while (end < offset + length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, offset, end - offset, CHARSET).trim();
    }

    private static class StorageServer {
        String host;
        int port;
        byte storePathIndex;
    }
}
