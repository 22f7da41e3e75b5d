/*
 * Pure string transforms with no shared state: alternating letter case, hyphenated pig latin per
 * run of ASCII letters, and word wrapping that adds a prefix to each line.
 */
package sn.inpr.ragebaitinator.utility

object TextTransform {
    /**
     * Alternates case over the letters only, lower first: "imitation is" gives "iMiTaTiOn Is".
     */
    fun mock(text: String): String {
        // Counts letters only, so spaces and punctuation don't break the alternation: 'a b' gives
        // 'a B'.
        var letter = 0
        return text.map { if (it.isLetter()) (if (letter++ % 2 == 0) it.lowercaseChar() else it.uppercaseChar()) else it }
            .joinToString("")
    }

    /**
     * Hyphenated pig latin that keeps a leading capital: "Pig Latin" gives "Ig-pay Atin-lay", a
     * word starting with a vowel gets "-way".
     */
    fun pigLatin(text: String) = Regex("[A-Za-z]+").replace(text) { match ->
        val word = match.value
        // Index of the first vowel, y not included; -1 when the word has none.
        val vowel = word.indexOfFirst { it.lowercaseChar() in "aeiou" }
        // A word with no vowel (index -1) also takes '-way', as does one starting with a vowel
        // (index 0): 'rhythm' gives 'rhythm-way', 'apple' gives 'apple-way'.
        val latin = if (vowel <= 0) "$word-way"
        else word.substring(vowel) + "-" + word.substring(0, vowel).lowercase() + "ay"
        // The capital is tested on the original word, so 'Pig' becomes 'ig-pay' and then 'Ig-pay';
        // other casing is kept, so 'PIG' gives 'IG-pay'.
        if (word[0].isUpperCase()) latin.replaceFirstChar { it.uppercaseChar() } else latin
    }

    /**
     * Wraps at spaces into lines of at most [length] characters (a longer word stands alone), each
     * starting with [prefix].
     */
    fun splitAtLength(text: String, length: Int, prefix: String): List<String> {
        val lines = mutableListOf<String>()
        // split keeps empty words, so two spaces in a row survive as a double space, and empty
        // text gives one line holding only the prefix.
        for (word in text.split(" ")) {
            val last = lines.lastOrNull()
            // The limit counts the line without the prefix: length 10 on 'the quick brown' gives
            // 'the quick' (9 characters) and then 'brown'.
            if (last != null && last.length + 1 + word.length <= length) lines[lines.size - 1] = "$last $word"
            else lines += word
        }
        return lines.map { prefix + it }
    }
}
