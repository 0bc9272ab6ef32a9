/*
 * Exposes an Asegurado as a Keycloak user, with the cuit as the username. getAttributes rebuilds
 * the attribute map from the Asegurado on each call and adds its matricula list as JSON under
 * "data". Anything not overridden here comes from the federated-storage base class.
 */
package com.eldenex.aseguradostoragespi.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.jboss.logging.Logger;
import org.keycloak.common.util.MultivaluedHashMap;
import org.keycloak.component.ComponentModel;
import org.keycloak.models.KeycloakSession;
import org.keycloak.models.RealmModel;
import org.keycloak.models.UserModel;
import org.keycloak.storage.adapter.AbstractUserAdapterFederatedStorage;

public class UserAdapter extends AbstractUserAdapterFederatedStorage {
    private static final Logger logger = Logger.getLogger(UserAdapter.class);

    /**
     * Backing record; setUsername writes the new value straight into its cuit.
     */
    private final Asegurado user;

    public UserAdapter(KeycloakSession session, RealmModel realm, ComponentModel storageProviderModel, Asegurado user) {
        super(session, realm, storageProviderModel);
        this.user = user;
    }

    @Override
    public String getUsername() {
        logger.info("Ingresando getUsername UserAdapter");
        return user.getCuit();
    }
    @Override
    public void setUsername(String username) {
        this.user.setCuit(username);
    }

    @Override
    public Map<String, List<String>> getAttributes() {
        logger.info("Ingresando getAttribute UserAdapter");

        MultivaluedHashMap<String, String> attributes = new MultivaluedHashMap<>();

        attributes.add(UserModel.USERNAME, getUsername());

        // The holder's name goes into first name only; no last name is set.
        attributes.add(UserModel.FIRST_NAME, user.getTitular());
        attributes.add(UserModel.EMAIL, user.getEmail());

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Produces a JSON array of objects with nroMaricula and nroProductor. If serialization
            // fails, "data" is left out and the other attributes are still returned.
            String jsonArray = objectMapper.writeValueAsString(user.getData());
            attributes.add("data",jsonArray);
        } catch (JsonProcessingException e) {
            logger.error("Error al parsear JSON MatriculaData");
            e.printStackTrace();
        }

        return attributes;
    }
}
