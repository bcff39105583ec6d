/*
 * One prediction row that Gson fills from data.json by matching field names. Category picks the
 * page it appears on, and Success picks its border drawable.
 */
package com.rennoria.soccerpredictions.Model

import com.rennoria.soccerpredictions.R

import java.util.Locale

class Entry(var Id: Long, var CUP: String , var Team1: String, var Team2: String, var Tip: String, var Odd: Double, var Time: String, var Success: Int, var Date: String, var Category: Int) {
    fun successBackground(): Int {
        when(Success){
            1 -> return R.drawable.bordergreen
            2 -> return R.drawable.borderred
            3 -> return R.drawable.borderyellow
        }
        // Only Success values 1, 2 and 3 map to a border; any other value gives 0, meaning no
        // drawable.
        return 0;
    }

    fun OddFormat(count:Int):String{
        try {
            // With count 2, the format is "%(.2f": 1.5 gives "1.50", and the ( flag turns -1.5
            // into "(1.50)". A negative count makes an invalid format, and "0" is returned.
            return  String.format(Locale.ENGLISH,"%(."+ count + "f", this.Odd)
        }catch(ex:Exception){
            ex.printStackTrace()
            return "0"
        }

    }
}
