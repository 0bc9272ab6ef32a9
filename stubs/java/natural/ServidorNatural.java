/*
 * Stand-in for the EntireX Broker and the NATURAL RPC server of library SPIASEGPROD, which can't be
 * had here: a TCP server on 127.0.0.1 that runs RUTMATOR and RUTUSEXT over a data file of insured
 * persons (see asegurados.txt), and answers any other program with an error.
 * Start: java -cp <stubs jar> natural.ServidorNatural <data file> [port, 1942 by default]
 */
package natural;

import com.softwareag.entirex.aci.Marshal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorNatural {
    private static final String LIBRERIA = "SPIASEGPROD";
    private static final int FILAS = 50;

    /** "tipo;cuit" of each external user, with its password. */
    private final Map<String, String> claves = new HashMap<>();
    /** The registration rows of each CUIT. */
    private final Map<String, List<String[]>> matriculas = new HashMap<>();

    public ServidorNatural(Path datos) throws IOException {
        for (String linea : Files.readAllLines(datos)) {
            String[] campos = linea.split(";");
            if (campos[0].equals("U")) claves.put(campos[1] + ";" + campos[2], campos[3]);
            if (campos[0].equals("M")) matriculas.computeIfAbsent(campos[1], cuit -> new ArrayList<>()).add(campos);
        }
    }

    public static void main(String[] args) throws IOException {
        ServidorNatural servidor = new ServidorNatural(Paths.get(args[0]));
        int puerto = args.length > 1 ? Integer.parseInt(args[1]) : 1942;
        try (ServerSocket socket = new ServerSocket(puerto, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("ServidorNatural escuchando en 127.0.0.1:" + puerto);
            servidor.atender(socket);
        }
    }

    /** Answers one call a connection until the socket is closed. */
    public void atender(ServerSocket socket) {
        while (!socket.isClosed()) {
            try (Socket cliente = socket.accept()) {
                DataInputStream in = new DataInputStream(cliente.getInputStream());
                String libreria = in.readUTF();
                String programa = in.readUTF();
                Marshal entrada = new Marshal();
                entrada.load(in.readUTF());
                String salida = !LIBRERIA.equals(libreria) ? null
                        : programa.equals("RUTMATOR") ? rutmator(entrada)
                        : programa.equals("RUTUSEXT") ? rutusext(entrada) : null;
                DataOutputStream out = new DataOutputStream(cliente.getOutputStream());
                out.writeUTF(salida == null ? "programa " + libreria + "/" + programa + " inexistente" : "");
                if (salida != null) out.writeUTF(salida);
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) System.out.println("ServidorNatural: " + e);
            }
        }
    }

    /** RUTMATOR(nroprod, nroope, cuit): the CUIT's registrations, up to 50 rows. */
    private String rutmator(Marshal entrada) {
        entrada.skipData(5 + 7); // nroprod y nroope: el provider siempre envia 0
        List<String[]> filas = matriculas.getOrDefault(entrada.getDataN(11, 0).toPlainString(), List.of());
        Marshal salida = new Marshal();
        salida.addDataN(filas.isEmpty() ? null : new BigDecimal(filas.get(0)[2]), 1, 0);
        columna(salida, filas, 3, true, 7); // matricula
        columna(salida, filas, 6, false, 40); // apellido
        columna(salida, filas, 7, false, 79); // domicilio
        columna(salida, filas, 4, true, 6); // productor
        columna(salida, filas, 5, true, 1); // siscob
        columna(salida, filas, 8, false, 40); // mail
        salida.addDataA(filas.isEmpty() ? "CUIT INEXISTENTE" : "", 78);
        return salida.toString();
    }

    private static void columna(Marshal salida, List<String[]> filas, int campo, boolean numerico, int ancho) {
        for (int i = 0; i < FILAS; i++) {
            String valor = i < filas.size() ? filas.get(i)[campo] : null;
            if (numerico) salida.addDataN(valor == null ? null : new BigDecimal(valor), ancho, 0);
            else salida.addDataA(valor, ancho);
        }
    }

    /** RUTUSEXT(tipo, cuit, usuario, clave): code 0 when the password is right, 1 for an unknown user, 2 else. */
    private String rutusext(Marshal entrada) {
        String clave = claves.get(entrada.getDataA(1) + ";" + entrada.getDataN(11, 0).toPlainString());
        entrada.skipData(20); // usuario: no se usa aqui
        int codigo = clave == null ? 1 : clave.equals(entrada.getDataA(32).stripTrailing()) ? 0 : 2;
        Marshal salida = new Marshal();
        salida.addDataN(new BigDecimal(codigo), 3, 0);
        return salida.toString();
    }
}
