package signin;

/**
 * Builder type of SignInOptions; only its constructor parameter is used.
 */
final class SignInOptionsBuilder {
}
