// Stand-in for the remote sensor server that takes Remote Sensors' reports; that server is not part
// of this project. Run with `java stubs/ReportServer.java PORT`: it listens on 127.0.0.1 at PORT,
// takes one connection after another until stopped, and prints each report as it came.

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ReportServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
			System.err.println("Listening on 127.0.0.1:" + port);
			while (true) {
				try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
					System.out.write(in.readAllBytes());
					System.out.flush();
				}
			}
		}
	}
}
