/*
 * Concrete StringSource that adds no members beyond what the interface supplies.
 */
package app.account;

public class DefaultStringSource implements StringSource {
 }
