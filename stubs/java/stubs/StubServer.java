package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stands in for the servers the code names, the protocol server (http://www.appvendor.example/update/UserProtocol.txt)
 * and the update server (http://www.gameupdates.example/update/): serves the files of a folder by the request path,
 * 404 for missing ones. The app reaches it through the JVM proxy setting, so requests carry the absolute URL.
 * Run: java -cp target/classes stubs.StubServer FOLDER PORT
 */
public class StubServer {
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[1]))) {
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serve(root, client)).start();
            }
        }
    }

    private static void serve(Path root, Socket client) {
        try (Socket connection = client) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
            String target = in.readLine().split(" ")[1];
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                // The headers are read so that closing the connection does not reset it.
            }
            // A proxy request names the absolute URL, a direct one its path.
            Path file = root.resolve(URI.create(target).getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not Found".getBytes(StandardCharsets.ISO_8859_1);
            OutputStream out = connection.getOutputStream();
            out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println(e);
        }
    }
}
