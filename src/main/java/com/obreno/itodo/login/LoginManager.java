/*
 * The private constructor leaves the provider's createInstance hook as the only place a
 * LoginManager is made, and getInstance returns whatever that provider yields; the class keeps no
 * state.
 */
package com.obreno.itodo.login;

import com.obreno.library.base.LazySingletonProvider;

public final class LoginManager {

    private static final LazySingletonProvider<LoginManager> SINGLETON_PROVIDER = new LazySingletonProvider<LoginManager>() {
        @Override
        protected LoginManager createInstance() {
            return new LoginManager();
        }
    };

    /**
     * Private, so code outside this class can only obtain an instance through getInstance.
     */
    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }

}
