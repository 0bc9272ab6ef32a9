/*
 * Keycloak creates an AseguradoStorageProvider per session through this factory, which is
 * registered under Constant.PROVIDER_NAME.
 */
package com.eldenex.aseguradostoragespi;

import com.eldenex.aseguradostoragespi.constant.Constant;

import org.keycloak.component.ComponentModel;
import org.keycloak.models.KeycloakSession;
import org.keycloak.storage.UserStorageProviderFactory;

public class AseguradoStorageProviderFactory implements UserStorageProviderFactory<AseguradoStorageProvider> {

    /**
     * One store per factory instance, handed to every provider it creates; the store keeps only
     * static fields, so sharing it carries no per-user state.
     */
    AseguradoUserStore userStore = new AseguradoUserStore();

    @Override
    public AseguradoStorageProvider create(KeycloakSession session, ComponentModel model) {
        return new AseguradoStorageProvider(session, model, userStore);
    }

    @Override
    public String getId() {
        return Constant.PROVIDER_NAME;
    }
}
