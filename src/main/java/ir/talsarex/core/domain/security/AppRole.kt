package ir.talsarex.core.domain.security

/** The two roles the phone can run as. */
enum class AppRole { OWNER, SELLER }
