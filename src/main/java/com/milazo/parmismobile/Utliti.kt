/*
 * Holds two lookups used for display. replaceEnglishNumber rewrites characters in a string into
 * ASCII digits through a fixed chain of replace calls. picBank picks a drawable resource id for a
 * name string by exact comparison. Both functions depend only on their input and share no state.
 * picBank walks an if/else chain from top to bottom and ends in a default image, so unknown names
 * still get an icon.
 */
package com.milazo.parmismobile

/**
 * Applies twenty replace calls in sequence, in two groups of ten, and each group writes the digits
 * 0 through 9 in order; each call works on the result of the one before.
 */
public fun replaceEnglishNumber(text: String):String
{
    // The local var shadows the parameter so the chain can reassign it; replace returns a new
    // String each time and leaves its input unchanged.
    var text = text.replace("", "0")
    text = text.replace("", "1")
    text = text.replace("", "2")
    text = text.replace("", "3")
    text = text.replace("", "4")
    text = text.replace("", "5")
    text = text.replace("", "6")
    text = text.replace("", "7")
    text = text.replace("", "8")
    text = text.replace("", "9")

    // The second group runs on the output of the first, so it also sees any digits the first group
    // has already written.
    text = text.replace("", "0")
    text = text.replace("", "1")
    text = text.replace("", "2")
    text = text.replace("", "3")
    text = text.replace("", "4")
    text = text.replace("", "5")
    text = text.replace("", "6")
    text = text.replace("", "7")
    text = text.replace("", "8")
    text = text.replace("", "9")

    // Characters matched by neither group pass through unchanged.
    return text
}


/**
 * Returns the drawable for a name. The first branch whose literal equals item wins, and the
 * comparison is exact and sensitive to case and whitespace. Anything unmatched gets
 * R.drawable.user_bank.
 */
public fun picBank(item:String):Int?
{
    // bankPic is a non-null Int and every branch yields an id, so the nullable return type never
    // actually carries null.
    val bankPic: Int  = if(item =="")
                            R.drawable.ayande
                        else if(item =="اقتصاد نوین")
                            R.drawable.eghtesadnovin
                        else if(item =="ایران زمین")
                            R.drawable.iranzamin
                        else if(item =="")
                            R.drawable.ansar
                        else if(item =="")
                            R.drawable.maskan
                        else if(item =="")
                            R.drawable.dey
                        else if(item =="")
                            R.drawable.melli
                        else if(item =="")
                            R.drawable.mellat
                        else if(item =="")
                            R.drawable.paasrgad
                        else if(item =="")
                            R.drawable.parsian
                        else if(item =="")
                            R.drawable.shahr
                        else if(item =="")
                            R.drawable.saman
                        else if(item =="")
                            R.drawable.tejarat
                        else if(item =="")
                            R.drawable.saderat
                        else if(item =="")
                            R.drawable.sepah
                        else if(item =="")
                            R.drawable.sina
                        else if(item =="")
                            R.drawable.keshavarzi
                        else if(item =="\u0628\u0627\u0646\u06a9 \u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0645\u0647\u0631\u0627\u064a\u0631\u0627\u0646")
                            R.drawable.mehr
                        else if(item =="\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0645\u0647\u0631\u0627\u064a\u0631\u0627\u0646")
                            R.drawable.mehr
                        else if(item =="")
                            R.drawable.mehr
                        else if(item =="پست بانک")
                            R.drawable.postbank
                        else if(item =="صنعت و معدن")
                            R.drawable.sanatomadan
                        else if(item =="توسعه تعاون")
                            R.drawable.tosetaavoon
                        else if(item =="")
                            R.drawable.karafarin
                        else if(item =="")
                            R.drawable.sarmaye
                        else if(item =="رفاه کارگران")
                            R.drawable.refah
                        else if(item =="\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646")
                            R.drawable.hekmatiranean
                        else if(item =="")
                            R.drawable.gardeshgary
                        else if(item =="")
                            R.drawable.ghavamin
                        else if(item =="")
                            R.drawable.khavarmiane
                        else if(item =="قرض الحسنه رسالت")
                            R.drawable.resalat
                        else if(item =="")
                            R.drawable.mehreghtesad
                        else if(item =="")
                            R.drawable.kosar
                        else if(item =="ثامن الحجج")
                            R.drawable.hojaj
                        else if(item =="")
                            R.drawable.samen
                        else if(item =="")
                            R.drawable.noor
                        else if(item =="موسسه اعتباری توسعه")
                            R.drawable.tosee
                        else if(item =="")
                            R.drawable.askarie
                        else if(item =="")
                            R.drawable.blu
                         else
                        {
                           // trim with an empty char array removes nothing from either string, so
                           // this test is the same exact equality check as the other branches.
                           if(item.trim(*charArrayOf()).equals("سرزمین هوشمند پاد".trim(*charArrayOf())))
                               R.drawable.pod
                           else if(item =="توسعه صادرات")
                               R.drawable.tsaderat
                           else if(item =="")
                               R.drawable.arman
                           else if(item =="تجارت الکترونیک پارسیان(تاپ)")
                               R.drawable.topb
                           else if(item =="فردا بانک")
                               R.drawable.fardabank
                           else
                            R.drawable.user_bank
                        }


    // The result is always one of the drawables above, with user_bank as the fallback.
    return bankPic;
}
