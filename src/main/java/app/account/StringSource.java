/*
 * Narrows the generic Source interface to String values, adding no methods of its own.
 */
package app.account;

import app.common.Source;

public interface StringSource extends Source<String> {
}
