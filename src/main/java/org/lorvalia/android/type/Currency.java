/*
 * Lists currencies by three-letter code; each constant's name() is the code itself.
 */
package org.lorvalia.android.type;

/**
 * 3 letter ISO format
 */
public enum Currency {
  /**
   * The constants are not in sorted order, so values() and ordinal() follow this list, not the
   * codes' alphabetical order. Reordering or inserting constants shifts every later ordinal, and
   * valueOf() accepts only these exact uppercase names.
   */
  ARS, NGN, UAH, UYI, SCR, SZL, BOV, SBD, DOP, LAK, XSU, GIP, BTN, CHW, LRD, LKR, KES, INR, UZS, RSD, XPF, ALL, COP, GHS, XOF, MDL, NIO, PLN, KGS, TZS, HRK, LBP, VND, WST, BIF, EGP, RWF, XUA, SYP, TJS, BBD, DZD, JMD, FKP, TRY, ZAR, BND, BRL, EUR, CAD, AZN, TOP, CVE, KMF, NPR, MWK, NZD, AFN, KZT, PKR, PAB, PEN, XAG, CDF, PGK, USD, VEF, SVC, UYU, MAD, CNY, LYD, XBB, LSL, SOS, MRO, GNF, HNL, TWD, XPT, AWG, FJD, CLF, CUC, PHP, XAF, SGD, MGA, TTD, XTS, ZWL, BOB, XBC, SAR, SSP, SDG, PYG, RON, KHR, VUV, MMK, MZN, BWP, IDR, GBP, BHD, QAR, MKD, ERN, OMR, XCD, CHE, KRW, ILS, CUP, HUF, SEK, XDR, USN, BYN, XAU, XBA, AUD, NOK, DKK, XXX, TMT, CZK, GYD, SRD, THB, XPD, XBD, AED, BMD, MUR, TND, AMD, ANG, NAD, GMD, GTQ, DJF, IRR, MYR, MXV, ETB, SLL, MVR, IQD, YER, ZMW, BSD, HTG, KWD, CRC, GEL, JPY, COU, CHF, KPW, HKD, KYD, SHP, STD, BDT, BAM, CLP, BGN, UGX, AOA, BZD, RUB, ISK, JOD, MNT, MOP, MXN
}
