/*
 * Declares an empty package-private final class with no members.
 */
package appset.client;

final class AppSetIdSource {
}
