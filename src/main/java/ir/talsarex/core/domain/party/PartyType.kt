/*
 * Three party kinds as fixed enum constants: CUSTOMER, SUPPLIER and BOTH.
 */
package ir.talsarex.core.domain.party

enum class PartyType { CUSTOMER, SUPPLIER, BOTH }
