/*
 * Builds 401 JAX-RS responses with a JSON OAuth2 error body whose error code is
 * unauthorized_client; the two methods differ only in the description.
 */
package com.eldenex.aseguradostoragespi;

import com.eldenex.aseguradostoragespi.constant.Constant;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.keycloak.representations.idm.OAuth2ErrorRepresentation;

public class ResponseErrorAttribute {
    /**
     * For example, "product_id" gives the description "product_id not provided in request".
     */
    public static Response getResponseErrorAttribute(String attribute){
        OAuth2ErrorRepresentation error = new OAuth2ErrorRepresentation();
        error.setError(Constant.UNAUTHORIZED_CLIENT);
        error.setErrorDescription(attribute + " not provided in request");
        return Response.status(Response.Status.UNAUTHORIZED)
                .header("Content-Type", MediaType.APPLICATION_JSON_TYPE.toString())
                .entity(error)
                .build();
    }
    /**
     * Used by the provider's username check; the 11 in the text is a literal and matches
     * Constant.USERNAME_SIZE only because both are kept in step by hand.
     */
    public static Response getResponseErrorUsernameFormatValidation(){
        OAuth2ErrorRepresentation error = new OAuth2ErrorRepresentation();
        error.setError(Constant.UNAUTHORIZED_CLIENT);
        error.setErrorDescription("username must be numeric up to 11 digits");
        return Response.status(Response.Status.UNAUTHORIZED)
                .header("Content-Type", MediaType.APPLICATION_JSON_TYPE.toString())
                .entity(error)
                .build();
    }
}
