/*
 * Defines a fixed set of policy values, each an immutable code with enabled and persistent flags,
 * exposed as constants and gathered in VALUES.
 */
package app.policy;

public class PolicyType {
    public final int code;

    public final boolean enabled;

    public final boolean persistent;

    public PolicyType(
            final int code,
            final boolean enabled,
            final boolean persistent) {

        this.code = code;
        this.enabled = enabled;
        this.persistent = persistent;
    }

    public static final PolicyType DEFAULT = new PolicyType(0, true, false);

    @Deprecated
    public static final PolicyType LEGACY = new PolicyType(1, true, true);

    public static final PolicyType PASSIVE = new PolicyType(2, false, false);

    public static final PolicyType ALTERNATE = new PolicyType(3, true, false);

    public static final PolicyType FALLBACK = new PolicyType(4, true, false);

    /**
     * Entries are in code order 0 to 4, so VALUES[i].code equals i; PASSIVE is the only disabled
     * entry and LEGACY the only persistent one.
     */
    public final static PolicyType[] VALUES = new PolicyType[]{
            DEFAULT,
            LEGACY,
            PASSIVE,
            ALTERNATE,
            FALLBACK
    };

}
