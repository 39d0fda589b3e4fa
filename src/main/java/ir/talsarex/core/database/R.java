package ir.talsarex.core.database;

public final class R {

    private R() {}
}
