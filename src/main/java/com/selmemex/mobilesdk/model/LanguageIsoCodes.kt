package com.selmemex.mobilesdk.model

/**
 * Constant names are upper case, while Feature.getTranslated matches the lower-case "en". Convert
 * the case before passing a name there.
 */
enum class LanguageIsoCodes {
    EN, /*English*/
    BG, /*Bulgarian*/
    CA, /*Catalan*/
    CS, /*Czech*/
    DA, /*Danish*/
    DE, /*German*/
    EL, /*Greek*/
    ES, /*Spanish*/
    ET, /*Estonian*/
    FR, /*French*/
    FI, /*Finnish*/
    HR, /*Croatian*/
    HU, /*Hungarian*/
    IT, /*Italian*/
    LT, /*Lithuanian*/
    LV, /*Latvian*/
    MT, /*Maltese*/
    NO, /*Norwegian*/
    NL, /*Dutch*/
    PL, /*Polish*/
    PT, /*Portuguese*/
    RO, /*Romanian*/
    RU, /*Russian*/
    SK, /*Slovak*/
    SL, /*Slovenian*/
    SV, /*Swedish*/
    TR, /*Turkish*/
    ZH, /*Chinese*/
}
