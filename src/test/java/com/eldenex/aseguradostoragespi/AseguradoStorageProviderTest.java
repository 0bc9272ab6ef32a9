/*
 * Tests the Keycloak user storage provider against a ServidorNatural that reads
 * stubs/asegurados.txt and listens on a loopback socket at the port named by the natural.broker
 * property. One provider is built before all tests through ServiceLoader and shared. The federado
 * attribute map is static too, so attributes written in one test remain for the next. sinBroker
 * points the shared BrokerNatural broker at a dead port to check the failure paths, then puts it
 * back.
 */
package com.eldenex.aseguradostoragespi;

import com.eldenex.aseguradostoragespi.natural.BrokerNatural;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.softwareag.entirex.aci.Broker;
import natural.ServidorNatural;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.List;
import java.util.ServiceLoader;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.keycloak.common.util.MultivaluedHashMap;
import org.keycloak.component.ComponentModel;
import org.keycloak.models.KeycloakSession;
import org.keycloak.models.RealmModel;
import org.keycloak.models.UserCredentialModel;
import org.keycloak.models.UserModel;
import org.keycloak.representations.idm.OAuth2ErrorRepresentation;
import org.keycloak.storage.UserStorageProviderFactory;
import org.keycloak.storage.federated.UserFederatedStorageProvider;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

/**
 * The provider as Keycloak joins it, against the NATURAL stand-in (stubs/) on the port that
 * natural.broker names in pom.xml.
 */
class AseguradoStorageProviderTest {
    private static final String CUIT = "20123456789";
    private static final RealmModel realm = mock(RealmModel.class);
    private static final MultivaluedHashMap<String, String> federado = new MultivaluedHashMap<>();
    private static ServerSocket broker;
    private static AseguradoStorageProvider provider;

    @BeforeAll
    static void arrancar() throws Exception {
        int puerto = Integer.parseInt(System.getProperty("natural.broker").split(":")[1]);
        // The socket is bound before the provider exists, so the port is already listening when
        // the first call comes.
        broker = new ServerSocket(puerto, 50, InetAddress.getLoopbackAddress());
        ServidorNatural servidor = new ServidorNatural(Paths.get("stubs/asegurados.txt"));
        // atender keeps looping until detener closes the socket; the thread is not a daemon.
        new Thread(() -> servidor.atender(broker)).start();
        provider = crearProvider();
    }

    @AfterAll
    static void detener() throws Exception {
        // Closing makes the blocked accept throw, and atender's loop then sees isClosed and ends.
        broker.close();
    }

    /** Keycloak finds the factory by its id; the session keeps the flags set on users. */
    private static AseguradoStorageProvider crearProvider() {
        // orElseThrow fails the setup when no registered factory has this id.
        UserStorageProviderFactory<?> factory = ServiceLoader.load(UserStorageProviderFactory.class).stream()
                .map(ServiceLoader.Provider::get)
                .filter(f -> f.getId().equals("natural-asegurados-provider")).findFirst().orElseThrow();
        UserFederatedStorageProvider storage = mock(UserFederatedStorageProvider.class);
        // Argument 2 is the attribute name and argument 3 its value; getAttributes returns the
        // same map for every user.
        doAnswer(i -> { federado.putSingle(i.getArgument(2), i.getArgument(3)); return null; })
                .when(storage).setSingleAttribute(any(), any(), any(), any());
        when(storage.getAttributes(any(), any())).thenReturn(federado);
        KeycloakSession session = mock(KeycloakSession.class);
        when(session.getProvider(UserFederatedStorageProvider.class)).thenReturn(storage);
        ComponentModel model = new ComponentModel();
        // The component id is the middle part of ids such as f:componente:20123456789, the form
        // buscaPorIdDeKeycloak looks up.
        model.setId("componente");
        return (AseguradoStorageProvider) factory.create(session, model);
    }

    /** Runs the check with the shared broker pointed at a port where nothing answers. */
    private static void sinBroker(Runnable chequeo) {
        BrokerNatural natural = BrokerNatural.getInstance();
        Broker disponible = natural.getBroker();
        // Port 1 on loopback normally has no listener, so calls fail to connect; the finally block
        // restores the working broker even when the check fails.
        natural.setBroker(new Broker("127.0.0.1:1", "SPIASEGPROD", null, 1));
        try {
            chequeo.run();
        } finally {
            natural.setBroker(disponible);
        }
    }

    @Test
    void factoryRegistradaCreaProvider() {
        assertNotNull(crearProvider());
    }

    @Test
    void buscaPorCuit() {
        UserModel user = provider.getUserByUsername(CUIT, realm);
        assertEquals(CUIT, user.getUsername());
        assertEquals(List.of("PEREZ JUAN"), user.getAttributes().get(UserModel.FIRST_NAME));
        assertEquals(List.of("jperez@example.com"), user.getAttributes().get(UserModel.EMAIL));
        assertTrue(user.isEnabled());
        assertTrue(user.isEmailVerified());
        // A CUIT for which the server has no rows gives null.
        assertNull(provider.getUserByUsername("20000000001", realm));
        // An unreachable broker also gives null rather than an exception.
        sinBroker(() -> assertNull(provider.getUserByUsername(CUIT, realm)));
    }

    @Test
    void buscaPorIdDeKeycloak() {
        assertEquals(CUIT, provider.getUserById("f:componente:" + CUIT, realm).getUsername());
    }

    @Test
    void dataListaLasMatriculasHastaLaPrimeraEnCero() throws Exception {
        ObjectMapper json = new ObjectMapper();
        // Comparing JSON trees ignores key order and spacing, but the three entries must match in
        // order.
        assertEquals(json.readTree("[{\"nroProductor\":\"123\",\"nroMaricula\":\"1234567\"},"
                        + "{\"nroProductor\":\"456\",\"nroMaricula\":\"7654321\"},"
                        + "{\"nroProductor\":\"123\",\"nroMaricula\":\"2468\"}]"),
                json.readTree(provider.getUserByUsername(CUIT, realm).getAttributes().get("data").get(0)));
    }

    @Test
    void usernameNoNumericoOLargoDa401() {
        // "juan" is not numeric and "201234567890" has 12 digits, one more than the 11 the CUIT
        // field carries.
        for (String username : new String[]{"juan", "201234567890"}) {
            Response response = assertThrows(WebApplicationException.class,
                    () -> provider.getUserByUsername(username, realm)).getResponse();
            assertEquals(401, response.getStatus());
            assertEquals("username must be numeric up to 11 digits",
                    ((OAuth2ErrorRepresentation) response.getEntity()).getErrorDescription());
        }
    }

    @Test
    void validaClave() {
        UserModel user = provider.getUserByUsername(CUIT, realm);
        // Only type "password" with the right value passes: a wrong value, type "otp" or a dead
        // broker gives false, never an exception.
        assertTrue(provider.isValid(realm, user, new UserCredentialModel(null, "password", "Clave.2026")));
        assertFalse(provider.isValid(realm, user, new UserCredentialModel(null, "password", "Clave.2025")));
        assertFalse(provider.isValid(realm, user, new UserCredentialModel(null, "otp", "Clave.2026")));
        sinBroker(() -> assertFalse(provider.isValid(realm, user, new UserCredentialModel(null, "password", "Clave.2026"))));
    }

    @Test
    void respuestaDeAtributoFaltante() throws Exception {
        Response response = ResponseErrorAttribute.getResponseErrorAttribute("product_id");
        assertEquals(401, response.getStatus());
        assertEquals("application/json", response.getHeaderString("Content-Type"));
        // Comparing the serialized string fixes the exact field order and message text of the 401
        // body.
        assertEquals("{\"error\":\"unauthorized_client\",\"error_description\":\"product_id not provided in request\"}",
                new ObjectMapper().writeValueAsString(response.getEntity()));
    }
}
