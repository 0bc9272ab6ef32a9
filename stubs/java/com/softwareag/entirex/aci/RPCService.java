/*
 * Stand-in for RPCService of the EntireX Java ACI, the base of the RPC stubs. callServer sends the
 * library, the program and the marshalled inputs over TCP to the broker's host:port and reads back
 * an error text (empty when the call went through) and the outputs.
 */
package com.softwareag.entirex.aci;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class RPCService {
    protected Marshal marshal = new Marshal();
    /** Always off here: the stubs send and read every field. */
    protected boolean compression;

    private final Broker broker;
    private final String library;
    private String program;
    private int version;
    private int waitMillis;

    /** serverAddress names the RPC server behind the broker; the stand-in has only one. */
    public RPCService(Broker broker, String serverAddress, String library) {
        this.broker = broker;
        this.library = library;
    }

    /** In seconds, such as "60s"; 0 or never set waits without limit. */
    protected void setDefaultWaittime(String waitTime) {
        waitMillis = Integer.parseInt(waitTime.replace("s", "")) * 1000;
    }

    protected void enterStub() {
        marshal = new Marshal();
    }

    /** Keeps the program and the stub's version; the layout is the stub's and the server's. */
    protected void buildHeader(String format, String release, int a, int b, String program, boolean c, int d,
                               boolean e, boolean f, int version) {
        this.program = program;
        this.version = version;
    }

    protected int getVersion() {
        return version;
    }

    protected void callServer() throws BrokerException {
        try (Socket socket = new Socket(broker.host, broker.port)) {
            socket.setSoTimeout(waitMillis);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF(library);
            out.writeUTF(program);
            out.writeUTF(marshal.toString());
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String error = in.readUTF();
            if (!error.isEmpty()) throw new BrokerException(error, null);
            marshal.load(in.readUTF());
        } catch (IOException e) {
            throw new BrokerException("broker " + broker.host + ":" + broker.port + ": " + e, e);
        }
    }

    /** Nothing to release: every call has a connection of its own. */
    protected void leaveStub() {
    }
}
