// Stand-in for the app's server, for tests and local runs: the payment provider it charges cards with.
package servidor;

/**
 * Charges a card purchase of balance. The server's own provider reaches no bank and answers every
 * charge unpaid; only test code hands the server another one, through
 * {@link ServidorSimert#setPasarela(Pasarela)}.
 */
public interface Pasarela {

    /** True when the amount was charged to the user's card. */
    boolean cobrar(int idUsuario, double monto);
}
