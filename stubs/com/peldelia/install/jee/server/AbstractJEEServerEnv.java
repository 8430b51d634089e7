// Stand-in for the Peldelia installer framework (not ours): the base of an application server's environment.
package com.peldelia.install.jee.server;

public abstract class AbstractJEEServerEnv {
}
