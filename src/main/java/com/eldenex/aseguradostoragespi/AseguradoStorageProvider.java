/*
 * Connects Keycloak to an external insured-person backend: user lookups go through
 * AseguradoUserStore, and password checks call a Natural program through ValidarUsuarioExterno on
 * the shared BrokerNatural broker. Lookup by id reduces to lookup by username, and lookup by email
 * is not supported. Both the username lookup and isValid first run validateNumericUsername, whose
 * WebApplicationException carries the 401 response from ResponseErrorAttribute.
 */
package com.eldenex.aseguradostoragespi;

import com.eldenex.aseguradostoragespi.constant.Constant;
import com.eldenex.aseguradostoragespi.model.Asegurado;
import com.eldenex.aseguradostoragespi.model.UserAdapter;
import com.eldenex.aseguradostoragespi.natural.BrokerNatural;
import com.eldenex.aseguradostoragespi.natural.ValidarUsuarioExterno;
import com.eldenex.aseguradostoragespi.util.AseguradosUtil;
import com.softwareag.entirex.aci.BrokerException;

import java.math.BigDecimal;

import javax.ws.rs.WebApplicationException;

import org.jboss.logging.Logger;
import org.keycloak.component.ComponentModel;
import org.keycloak.credential.CredentialInput;
import org.keycloak.credential.CredentialInputValidator;
import org.keycloak.models.KeycloakSession;
import org.keycloak.models.RealmModel;
import org.keycloak.models.UserModel;
import org.keycloak.storage.StorageId;
import org.keycloak.storage.UserStorageProvider;
import org.keycloak.storage.user.UserLookupProvider;

public class AseguradoStorageProvider implements UserStorageProvider, UserLookupProvider, CredentialInputValidator {
    private static final Logger logger = Logger.getLogger(AseguradoStorageProvider.class);

    private AseguradoUserStore userStore;

    private KeycloakSession keycloakSession;

    private ComponentModel componentModel;

    public AseguradoStorageProvider(KeycloakSession session, ComponentModel model, AseguradoUserStore userStore) {
        this.userStore = userStore;
        this.keycloakSession = session;
        this.componentModel = model;
    }

    @Override
    public void close() {

    }

    @Override
    public UserModel getUserById(String id, RealmModel realm) {
        logger.info("Entrando AseguradoStorageProvider::getUserById");
        // Keycloak ids for federated users embed the external id, and here that external id is the
        // username, so an id lookup queries the backend again just like a username lookup.
        StorageId storageId = new StorageId(id);
        String username = storageId.getExternalId();
        return getUserByUsername(username, realm);
    }

    @Override
    public UserModel getUserByUsername(String username, RealmModel realm) {
        logger.info("Entrando AseguradoStorageProvider::getUserByUsername");

        // Runs before the backend call, so a malformed username leaves this method as a
        // WebApplicationException instead of a null result.
        validateNumericUsername(username);

        UserAdapter adapter = null;

        // Null when the backend reports an error or the call fails; the method then returns null,
        // which Keycloak treats as no such user.
        Asegurado user = userStore.getUser(username);
        if(user != null) {
            adapter = new UserAdapter(keycloakSession, realm, componentModel, user);
            // These flags are set on the adapter at every lookup and are not read from the
            // backend.
            adapter.setEmailVerified(true);

            adapter.setEnabled(true);
        }

        return adapter;
    }

    @Override
    public UserModel getUserByEmail(String email, RealmModel realm) {
        logger.info("Entrando AseguradoStorageProvider::getUserByEmail");

        // Always null, so users of this provider can't be found by email.
        return null;
    }

    @Override
    public boolean supportsCredentialType(String credentialType) {
        return credentialType.equals("password");
    }

    @Override
    public boolean isConfiguredFor(RealmModel realm, UserModel user, String credentialType) {
        // Claims a password for every user without asking the backend; the real check happens in
        // isValid.
        return credentialType.equals("password");
    }

    @Override
    public boolean isValid(RealmModel realm, UserModel user, CredentialInput credentialInput) {
        logger.info("Entrando AseguradoStorageProvider::isValid");
        if (!supportsCredentialType(credentialInput.getType())) return false;

        // Validacion de credenciales del usuario externo contra el NATURAL
        ValidarUsuarioExterno auth = new ValidarUsuarioExterno(BrokerNatural.getInstance().getBroker(),Constant.LIBNAME,Constant.SERVER,Constant.WAIT_TIME);
        try {
            // Validacion de username
            validateNumericUsername(user.getUsername());
            // The error code starts at 9, and only a code that parses to 0 after the call is
            // accepted, so a call that leaves it untouched counts as a failure.
            auth.setRutusextUsex_coderr(new BigDecimal ("9"));
            // The username goes in as a number, which the digit check above guarantees will parse,
            // and the password goes in as the raw challenge response.
            auth.rutusext(Constant.TIPO_USUARIO,new BigDecimal (user.getUsername()),"",credentialInput.getChallengeResponse());

            // For example, a returned code of 0 gives "0" and true, and 9 gives false; text that
            // doesn't parse as an int throws and lands in the generic catch below.
            String error = AseguradosUtil.getMapBigDecimalToString(auth.getRutusextUsex_coderr());

            if (Integer.parseInt(error) == 0){// Si la respuesta de la verificacion es OK
                return true;
            }else
                return false;
        }catch (BrokerException be){
            // Every failure returns false; because WebApplicationException is an Exception, a bad
            // username format here also yields false rather than the 401 response the lookup
            // methods produce.
            be.printStackTrace();
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two checks share one error: digits only, then at most Constant.USERNAME_SIZE characters.
     * "20123456789" (11 digits) passes, "20-1234" fails the first check, "201234567890" (12
     * digits) fails the second, and an empty string fails the first because \d+ needs at least one
     * digit.
     */
    private void validateNumericUsername(String username) {
        // Validar usuario numerico de maximo 11 digitos
        if (!username.matches("\\d+")){
            throw new WebApplicationException(ResponseErrorAttribute.getResponseErrorUsernameFormatValidation());
        }
        if (username.matches("\\d+") & username.length() > Constant.USERNAME_SIZE)
            throw new WebApplicationException(ResponseErrorAttribute.getResponseErrorUsernameFormatValidation());
    }
}
