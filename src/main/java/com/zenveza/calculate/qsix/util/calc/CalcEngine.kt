/*
 * calculate() runs one pass. tokenize() cuts the text into tokens, Parser builds a tree of
 * Literal, Name, Operation and Call nodes, evaluate() walks that tree, and format() prints the
 * value. A Run object goes through the whole evaluation, carrying the generation seen at the start
 * and the current binding of x for the calculus functions. ans, reg, prec and base are volatile
 * fields shared by all calls; reset() changes them under the same lock calculate() takes to
 * publish ans. Arithmetic stays in BigInteger while both sides are integers and falls back to
 * Complex only when it must.
 */
package com.zenveza.calculate.qsix.util.calc

import org.apache.commons.math3.analysis.UnivariateFunction
import org.apache.commons.math3.analysis.differentiation.DerivativeStructure
import org.apache.commons.math3.analysis.differentiation.FiniteDifferencesDifferentiator
import org.apache.commons.math3.analysis.integration.IterativeLegendreGaussIntegrator
import org.apache.commons.math3.analysis.interpolation.NevilleInterpolator
import org.apache.commons.math3.analysis.solvers.BrentSolver
import org.apache.commons.math3.analysis.solvers.NewtonRaphsonSolver
import org.apache.commons.math3.complex.Complex
import org.apache.commons.math3.exception.MathIllegalArgumentException
import org.apache.commons.math3.exception.MathIllegalStateException
import org.apache.commons.math3.primes.Primes
import org.apache.commons.math3.special.Gamma
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.math.RoundingMode
import java.util.Random
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

/**
 * Expression engine of the scientific calculator. It reads what the keypad and the function and
 * constant panels insert (operators "+ - • / ^ % ! √ ° Γ", radix marks ⑵..⒃ after a number,
 * the functions of CalcData.functionDocs and its constants) and works on exact integers
 * (BigInteger), complex numbers (commons-math Complex; reals have a zero imaginary part) and
 * booleans. Results are printed with the precision and radix set by prec() and base().
 */
object CalcEngine {
    /**
     * Number of significant decimal digits printed by default; prec() with no argument restores
     * it.
     */
    private const val DEFAULT_PRECISION = 15
    private const val STOPPED = "运算已停止"
    /**
     * Makes "check generation, then store ans" one step against reset(), so a stopped run never
     * overwrites a cleared ans.
     */
    private val lock = Any()
    private val random = Random()

    /** Raised to change on every reset; a running calculation that sees the change stops. */
    @Volatile private var generation = 0
    /**
     * Read by the name ans. It is set by calculate() only after the value has formatted without
     * error, and reset() clears it.
     */
    @Volatile private var answer: Any = BigInteger.ZERO
    /**
     * Written by reg(v) and read by reg written without parentheses.
     */
    @Volatile private var register: Any = BigInteger.ZERO
    @Volatile private var precision = DEFAULT_PRECISION
    /**
     * Output radix used by format(); each input number carries its own radix in its mark.
     */
    @Volatile private var base = 10

    /** Allowed argument counts; diff, sum, lim, eval, fzero and integ take a function of x first. */
    private val FUNCTIONS: Map<String, IntRange> = mapOf(
        "sqrt" to 1..1, "cbrt" to 1..1, "root" to 2..2, "rand" to 0..1, "randInt" to 2..2,
        "abs" to 1..1, "lg" to 1..1, "ln" to 1..1, "log" to 2..2, "min" to 2..2, "max" to 2..2,
        "fact" to 1..1, "sin" to 1..1, "cos" to 1..1, "tan" to 1..1, "asin" to 1..1,
        "acos" to 1..1, "atan" to 1..1, "re" to 1..1, "im" to 1..1, "arg" to 1..1,
        "norm" to 1..1, "reg" to 1..1, "conj" to 1..1, "diff" to 2..3, "sum" to 3..3,
        "lim" to 2..3, "eval" to 2..2, "fzero" to 1..2, "integ" to 3..3, "exp" to 1..1,
        "gcd" to 2..2, "lcm" to 2..2, "perm" to 2..2, "comb" to 2..2, "gamma" to 1..1,
        "round" to 1..2, "floor" to 1..1, "ceil" to 1..1, "sign" to 1..1, "remn" to 2..2,
        "prime" to 1..1, "isPrime" to 1..1, "prec" to 0..1, "base" to 0..1
    )

    /**
     * Double values become Complex with a zero imaginary part; true and false stay Boolean.
     */
    private val CONSTANTS: Map<String, Any> = mapOf(
        "π" to Math.PI, "e" to Math.E, "F" to 96485.33212, "h" to 6.62607015e-34,
        "\u045b" to 1.054571817e-34, "γ" to 0.5772156649015329, "φ" to 1.618033988749895,
        "c" to 299792458.0, "N" to 6.02214076e23, "R" to 8.314462618, "K" to 2.6854520010653064,
        "k" to 1.380649e-23, "G" to 6.6743e-11, "Φ" to 2.067833848e-15, "me" to 9.1093837015e-31,
        "mn" to 1.67492749804e-27, "mp" to 1.67262192369e-27, "∞" to Double.POSITIVE_INFINITY,
        "true" to true, "false" to false
    ).mapValues { (_, v) -> if (v is Double) complexOf(v) else v }

    /**
     * All names the tokenizer may cut out of a run of letters. ans, x and i are resolved by
     * evaluate() and are in neither map.
     */
    private val NAMES = FUNCTIONS.keys + CONSTANTS.keys + setOf("ans", "x", "i")

    private class CalcException(message: String) : RuntimeException(message)

    /** Returns [result, "true"] or [message, "false"]. */
    fun calculate(expression: String): Array<String> {
        // Snapshot of generation; any reset() after this point makes run.check() throw.
        val run = Run(generation)
        return try {
            val value = evaluate(Parser(tokenize(expression)).parse(), run)
            // Formatting can still fail (a NaN result), so ans is updated only after it succeeds.
            val text = format(value)
            synchronized(lock) {
                // Checked under the lock, so a reset() that lands as this run finishes cannot be
                // followed by a stale store.
                run.check()
                answer = value
            }
            arrayOf(text, "true")
        } catch (e: CalcException) {
            arrayOf(e.message ?: STOPPED, "false")
        } catch (e: ArithmeticException) {
            arrayOf("运算出错：${e.message}", "false")
        } catch (e: StackOverflowError) {
            arrayOf("表达式太复杂", "false")
        }
    }

    /** Clears ans, reg, prec and base, and stops a calculation that is running. */
    fun reset() {
        synchronized(lock) {
            // Bumped before the fields are cleared; a running call notices at its next check().
            generation++
            answer = BigInteger.ZERO
            register = BigInteger.ZERO
            precision = DEFAULT_PRECISION
            base = 10
        }
    }

    private class Run(val startGeneration: Int) {
        /**
         * null outside the function argument of diff, sum, lim, eval, fzero and integ; valueAt()
         * binds it.
         */
        var x: Any? = null
        fun check() {
            if (generation != startGeneration) throw CalcException(STOPPED)
        }
    }

    /**
     * kind is 'n' for a number (value holds a BigInteger or Complex), 'a' for a name, and
     * otherwise the operator character itself.
     */
    private class Token(val kind: Char, val text: String, val value: Any? = null)

    private sealed class Node
    private class Literal(val value: Any) : Node()
    private class Name(val name: String) : Node()
    /**
     * right is null for the one-operand operators: '-', '√', 'Γ', '!', '%' and '°'.
     */
    private class Operation(val operator: Char, val left: Node, val right: Node? = null) : Node()
    private class Call(val function: String, val arguments: List<Node>) : Node()

    private fun isRadixMark(c: Char) = c in '\u2475'..'\u2483'
    private fun isNumberChar(c: Char) = c.isDigit() || c == '.' || c in 'A'..'F'

    private fun tokenize(s: String): List<Token> {
        val out = ArrayList<Token>()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            var j = i
            // A run of digits, dots and A–F counts as one number only when a radix mark follows;
            // otherwise the text is read again below. Example: "2F" without a mark becomes the
            // number 2 and the constant F, multiplied implicitly.
            if (isNumberChar(c)) {
                while (j < s.length && isNumberChar(s[j])) j++
                if (j < s.length && isRadixMark(s[j])) {
                    val text = s.substring(i, j)
                    out.add(Token('n', text, parseRadix(text, s[j] - '\u2473')))
                    i = j + 1
                    continue
                }
            }
            if (c.isDigit() || c == '.') {
                j = i
                while (j < s.length && (s[j].isDigit() || s[j] == '.')) j++
                val text = s.substring(i, j)
                if (text == "." || text.count { it == '.' } > 1) throw CalcException("数字格式错误：$text")
                // A dot makes the number a Complex double, and no dot keeps it an exact
                // BigInteger: "12" gives 12, while "1.5" and "5." give 1.5 and 5.0.
                out.add(Token('n', text, if ('.' in text) complexOf(text.toDouble()) else BigInteger(text)))
            } else if (c in 'a'..'z' || c in 'A'..'Z') {
                j = i
                while (j < s.length && (s[j] in 'a'..'z' || s[j] in 'A'..'Z')) j++
                // A run of letters is split into known names, longest first: "xe" is x, e.
                var k = i
                while (k < j) {
                    // The longest prefix is tried first, so "sinx" gives sin and x. When no prefix
                    // of the rest is a name, the whole rest is reported.
                    val end = (j downTo k + 1).firstOrNull { s.substring(k, it) in NAMES }
                        ?: throw CalcException("未知的符号：${s.substring(k, j)}")
                    out.add(Token('a', s.substring(k, end)))
                    k = end
                }
            } else if (s.substring(i, i + 1) in CONSTANTS) {
                j = i + 1
                out.add(Token('a', c.toString()))
            } else if (c in "()+-•/%^!√°Γ,") {
                j = i + 1
                out.add(Token(c, c.toString()))
            } else if (c.isWhitespace()) {
                j = i + 1
            } else {
                throw CalcException("无法识别的字符：$c")
            }
            i = j
        }
        return out
    }

    private fun parseRadix(text: String, radix: Int): Any {
        val dot = text.indexOf('.')
        val intPart = if (dot < 0) text else text.substring(0, dot)
        val frac = if (dot < 0) "" else text.substring(dot + 1)
        // Rejects a second dot, a lone dot and any digit not valid in the radix: "12⑵" fails on
        // the 2.
        if (frac.contains('.') || text == "." ||
            (intPart + frac).any { Character.digit(it, radix) < 0 }
        ) throw CalcException("“$text”不是有效的${radix}进制数")
        // An empty integer part, as in ".8⒃", reads as 0.
        val whole = if (intPart.isEmpty()) BigInteger.ZERO else BigInteger(intPart, radix)
        if (dot < 0) return whole
        var f = 0.0
        // The fraction is summed from its last digit inward: "0.11⑵" gives (0 + 1)/2 = 0.5, then
        // (0.5 + 1)/2 = 0.75. Any fraction makes the result Complex, while a number without a dot
        // stays an exact integer.
        for (d in frac.reversed()) f = (f + Character.digit(d, radix)) / radix
        return complexOf(whole.toDouble() + f)
    }

    /** expression := term (+|- term)*; term := unary ((•|/)? unary)*; unary := (-|+) unary | power;
     *  power := prefixed (^ unary)?; prefixed := (√|Γ) prefixed | postfix; postfix := primary (!|%|°)*
     *  (√ and Γ bind like function names: Γ(0.5)^2 is (Γ(0.5))^2). */
    private class Parser(val tokens: List<Token>) {
        var position = 0
        fun peek(): Char = if (position < tokens.size) tokens[position].kind else '\u0000'

        fun parse(): Node {
            if (tokens.isEmpty()) throw CalcException("请输入表达式")
            val node = expression()
            // Leftover tokens mean the grammar stopped early, for example at an unmatched ")".
            if (position < tokens.size) throw unexpected()
            return node
        }

        fun unexpected() = CalcException(
            if (position < tokens.size) "表达式有误：“${keypadText(tokens[position].text)}”的位置不对" else "表达式不完整"
        )

        /** The operators as the keypad shows them, before MathCalcActivity's rewrite. */
        fun keypadText(text: String) = text.replace("/", "÷").replace("•", "×")

        fun expression(): Node {
            var a = term()
            // Left-associative: 1-2-3 builds (1-2)-3.
            while (peek() == '+' || peek() == '-') {
                val op = tokens[position++].kind
                a = Operation(op, a, term())
            }
            return a
        }

        fun term(): Node {
            var a = unary()
            while (true) {
                // A number, name, "(" or prefix operator right after a factor means implicit
                // multiplication: 2x is 2•x and 3(4) is 3•4. Unary minus sits above this level, so
                // -2x is -(2•x).
                a = when (peek()) {
                    '•', '/' -> Operation(tokens[position++].kind, a, unary())
                    'n', 'a', '(', '√', 'Γ' -> Operation('•', a, unary())
                    else -> return a
                }
            }
        }

        /**
         * Minus binds looser than ^, so -2^2 is -(2^2) = -4. A leading plus is dropped.
         */
        fun unary(): Node = when (peek()) {
            '+' -> { position++; unary() }
            '-' -> { position++; Operation('-', unary()) }
            else -> power()
        }

        /**
         * A sign after √ or Γ lets the operand start at unary(), so √-4 parses as √(-4).
         */
        fun prefixed(): Node = when (peek()) {
            '√', 'Γ' -> { val op = tokens[position++].kind; Operation(op, if (peek() == '-' || peek() == '+') unary() else prefixed()) }
            else -> postfix()
        }

        /**
         * The exponent is parsed by unary(), which makes ^ right-associative and lets it take a
         * sign: 2^3^2 = 2^9 = 512, and 2^-1 = 0.5.
         */
        fun power(): Node {
            val b = prefixed()
            if (peek() != '^') return b
            position++
            return Operation('^', b, unary())
        }

        fun postfix(): Node {
            var a = primary()
            // Postfix operators apply left to right: 3!% is (3!)%.
            while (peek() == '!' || peek() == '%' || peek() == '°') a = Operation(tokens[position++].kind, a)
            return a
        }

        fun primary(): Node {
            if (position >= tokens.size) throw unexpected()
            val token = tokens[position]
            when (token.kind) {
                'n' -> { position++; return Literal(token.value!!) }
                '(' -> {
                    position++
                    val e = expression()
                    // A missing ")" at the end of input gets its own message; any other token in
                    // that place is reported as misplaced.
                    if (peek() != ')') throw if (position < tokens.size) unexpected() else CalcException("缺少右括号")
                    position++
                    return e
                }
                'a' -> {
                    position++
                    if (token.text !in FUNCTIONS || (token.text == "reg" && peek() != '(')) return Name(token.text)
                    if (peek() != '(') throw CalcException("${token.text}函数后需要括号")
                    position++
                    val args = ArrayList<Node>()
                    // Empty parentheses give zero arguments, which callFunction checks against the
                    // allowed range.
                    if (peek() != ')') {
                        args.add(expression())
                        while (peek() == ',') { position++; args.add(expression()) }
                    }
                    if (peek() != ')') throw if (position < tokens.size) unexpected() else CalcException("缺少右括号")
                    position++
                    return Call(token.text, args)
                }
                else -> throw unexpected()
            }
        }
    }

    private fun evaluate(node: Node, run: Run): Any {
        // Checked at every node, so a reset() from another thread stops a long evaluation at the
        // next node it reaches.
        run.check()
        return when (node) {
            is Literal -> node.value
            is Name -> when (node.name) {
                "ans" -> answer
                "reg" -> register
                "i" -> Complex.I
                "x" -> run.x ?: throw CalcException("x只能用在diff、sum、lim、eval、fzero、integ的第1个参数中")
                else -> CONSTANTS.getValue(node.name)
            }
            is Operation -> {
                val a = evaluate(node.left, run)
                if (node.right != null) {
                    val b = evaluate(node.right, run)
                    // '-' adds the negated right side, and the remaining case is '^'. On the
                    // one-operand side, '%' divides by 100 and '°' multiplies by π/180.
                    when (node.operator) {
                        '+' -> add(a, b)
                        '-' -> add(a, negate(b))
                        '•' -> multiply(a, b)
                        '/' -> divide(a, b)
                        else -> raise(a, b)
                    }
                } else when (node.operator) {
                    '-' -> negate(a)
                    '√' -> squareRoot(a)
                    'Γ' -> gamma(a, run)
                    '!' -> factorial(a, run)
                    '%' -> divide(a, BigInteger.valueOf(100))
                    else -> multiply(a, complexOf(Math.PI / 180))
                }
            }
            is Call -> callFunction(node, run)
        }
    }

    /**
     * A zero imaginary part is always stored as +0.0, so -0.0 never survives and every real value
     * gives the same imaginary == 0.0 test.
     */
    private fun complexOf(re: Double, im: Double = 0.0) = Complex(re, if (im == 0.0) 0.0 else im)
    /**
     * Applies the same rule to Complex values returned by commons-math.
     */
    private fun complexOf(z: Complex) = complexOf(z.real, z.imaginary)

    /** Booleans count as 1 and 0 in arithmetic. */
    private fun asNumber(v: Any): Any = if (v is Boolean) (if (v) BigInteger.ONE else BigInteger.ZERO) else v

    /**
     * Integers enter complex arithmetic as doubles; an integer beyond the double range becomes ±∞.
     */
    private fun toComplex(v: Any): Complex = when (val a = asNumber(v)) {
        is BigInteger -> complexOf(a.toDouble())
        else -> a as Complex
    }

    private fun real(v: Any, f: String): Double {
        val z = toComplex(v)
        if (z.imaginary != 0.0) throw CalcException("${f}函数不支持复数")
        return z.real
    }

    private fun integer(v: Any, f: String): BigInteger = integerOrNull(v) ?: throw CalcException("${f}函数需要整数参数")

    /**
     * Accepts exact integers and whole, finite real doubles: 3.0 gives 3, while 2.5 and 1+i give
     * null. BigDecimal keeps every digit of a large double such as 1e20.
     */
    private fun integerOrNull(v: Any): BigInteger? {
        val a = asNumber(v)
        if (a is BigInteger) return a
        val z = a as Complex
        if (z.imaginary != 0.0 || z.real.isInfinite() || z.real != floor(z.real)) return null
        return BigDecimal(z.real).toBigInteger()
    }

    private fun add(a0: Any, b0: Any): Any {
        val a = asNumber(a0)
        val b = asNumber(b0)
        // Two integers add exactly; any other pair adds part by part as doubles, so 1 + 0.5 gives
        // the Complex 1.5.
        if (a is BigInteger && b is BigInteger) return a.add(b)
        val x = toComplex(a)
        val y = toComplex(b)
        return complexOf(x.real + y.real, x.imaginary + y.imaginary)
    }

    private fun negate(a0: Any): Any = when (val a = asNumber(a0)) {
        is BigInteger -> a.negate()
        else -> complexOf(-(a as Complex).real, -a.imaginary)
    }

    private fun multiply(a0: Any, b0: Any): Any {
        val a = asNumber(a0)
        val b = asNumber(b0)
        if (a is BigInteger && b is BigInteger) return a.multiply(b)
        val x = toComplex(a)
        val y = toComplex(b)
        // Real factors are multiplied part by part so that 0·∞ appears only where it is meant.
        return when {
            // Example: 2•(3+4i) takes the branch for a real x and gives 6+8i from two real
            // products. Only two truly complex factors use Complex.multiply.
            x.imaginary == 0.0 && y.imaginary == 0.0 -> complexOf(x.real * y.real)
            y.imaginary == 0.0 -> complexOf(x.real * y.real, x.imaginary * y.real)
            x.imaginary == 0.0 -> complexOf(x.real * y.real, x.real * y.imaginary)
            else -> complexOf(x.multiply(y))
        }
    }

    private fun divide(a0: Any, b0: Any): Any {
        val a = asNumber(a0)
        val b = asNumber(b0)
        // An exact integer quotient stays an integer (6/3 gives 2). Otherwise it is computed to 34
        // digits and turned into a double (7/2 gives 3.5). An integer zero divisor falls through
        // to doubles, so 1/0 is ∞ and 0/0 is NaN, which format() reports as undefined.
        if (a is BigInteger && b is BigInteger && b.signum() != 0) {
            val qr = a.divideAndRemainder(b)
            if (qr[1].signum() == 0) return qr[0]
            return complexOf(BigDecimal(a).divide(BigDecimal(b), MathContext.DECIMAL128).toDouble())
        }
        val x = toComplex(a)
        val y = toComplex(b)
        return when {
            x.imaginary == 0.0 && y.imaginary == 0.0 -> complexOf(x.real / y.real)
            // A real divisor divides each part on its own.
            y.imaginary == 0.0 -> complexOf(x.real / y.real, x.imaginary / y.real)
            else -> complexOf(x.divide(y))
        }
    }

    private fun raise(a0: Any, b0: Any): Any {
        val a = asNumber(a0)
        val b = asNumber(b0)
        // The power stays exact while the exponent fits an int and bitLength of the base times the
        // exponent is at most a million: 2^10 gives 1024, but 10^1000000 (4·10^6 bits) becomes a
        // double.
        if (a is BigInteger && b is BigInteger && b.signum() >= 0 && b.bitLength() < 31 &&
            a.bitLength().toLong() * b.toInt() <= 1_000_000
        ) return a.pow(b.toInt())
        val x = toComplex(a)
        val y = toComplex(b)
        val isInt = y.imaginary == 0.0 && y.real == floor(y.real)
        // Real powers stay real when the base is non-negative or the exponent is whole: (-2.0)^3
        // gives -8, and 4^0.5 gives 2.
        if (x.imaginary == 0.0 && y.imaginary == 0.0 && (x.real >= 0 || isInt)) return complexOf(Math.pow(x.real, y.real))
        // A complex base with a whole exponent up to 1024 uses square-and-multiply through
        // multiply(). So i^2 is i•i = -1 with no stray imaginary part, and a negative exponent
        // inverts the product.
        if (isInt && abs(y.real) <= 1024) {
            var e = abs(y.real).toInt()
            var acc: Any = BigInteger.ONE
            var sq: Any = x
            while (e > 0) {
                if (e and 1 == 1) acc = multiply(acc, sq)
                sq = multiply(sq, sq)
                e = e shr 1
            }
            return if (y.real < 0) divide(BigInteger.ONE, acc) else acc
        }
        // Zero base with a complex exponent gives 0 for a positive real part and undefined
        // otherwise.
        if (x.real == 0.0 && x.imaginary == 0.0) return complexOf(if (y.real > 0) 0.0 else Double.NaN)
        // Everything else takes the principal value, so (-8)^(1/3) is complex here; root() gives
        // the real odd root.
        return complexOf(x.pow(y))
    }

    /** Uses the real function where the real argument is in its domain, the complex one otherwise. */
    private inline fun realOrComplex(
        v: Any, inDomain: (Double) -> Boolean, realFunction: (Double) -> Double, complexFunction: (Complex) -> Complex
    ): Any {
        val c = toComplex(v)
        // sqrt(-4) has a real argument outside { it >= 0 }, so it goes to Complex.sqrt and gives
        // 2i.
        return if (c.imaginary == 0.0 && inDomain(c.real)) complexOf(realFunction(c.real)) else complexOf(complexFunction(c))
    }

    private fun squareRoot(v: Any): Any {
        val a = asNumber(v)
        // Perfect squares below 2^100 stay exact. The double root is truncated and it and its two
        // neighbours are tested, so sqrt(49) gives 7, while sqrt(50) falls through to a double.
        if (a is BigInteger && a.signum() >= 0 && a.bitLength() < 100) {
            val s = BigDecimal(Math.sqrt(a.toDouble())).toBigInteger()
            for (c in listOf(s.subtract(BigInteger.ONE), s, s.add(BigInteger.ONE))) if (c.multiply(c) == a) return c
        }
        return realOrComplex(a, { it >= 0 }, Math::sqrt, Complex::sqrt)
    }

    private fun naturalLog(v: Any): Any {
        val a = asNumber(v)
        if (a is BigInteger && a.bitLength() > 1000) {
            // Beyond the double range: ln(m·2^s) = ln(m) + s·ln2.
            val s = a.bitLength() - 64
            return add(naturalLog(a.shiftRight(s)), complexOf(s * ln(2.0)))
        }
        return realOrComplex(a, { it >= 0 }, Math::log, Complex::log)
    }

    /**
     * Multiplies lo..hi. An empty range such as product(2, 1) is 1, which makes 0! and 1! equal 1.
     * Spans of up to 16 factors are multiplied in a loop; longer ones are split in halves, with a
     * reset() check at every split.
     */
    private fun product(lo: Long, hi: Long, run: Run): BigInteger {
        run.check()
        if (hi - lo < 16) {
            var p = BigInteger.ONE
            for (k in lo..hi) p = p.multiply(BigInteger.valueOf(k))
            return p
        }
        val mid = (lo + hi) / 2
        return product(lo, mid, run).multiply(product(mid + 1, hi, run))
    }

    private fun smallLong(v: BigInteger): Long {
        // Arguments longer than 40 bits (2^40 ≈ 1.1·10^12) are refused.
        if (v.bitLength() > 40) throw CalcException("数值太大")
        return v.toLong()
    }

    private fun factorial(v: Any, run: Run): Any {
        // Non-integers use Γ(x+1), so 0.5! = Γ(1.5); complex arguments are refused by real().
        val k = integerOrNull(v) ?: return complexOf(Gamma.gamma(real(v, "fact") + 1))
        if (k.signum() < 0) throw CalcException("阶乘的参数不能是负整数")
        // product(2, k): 5! is 2·3·4·5 = 120.
        return product(2, smallLong(k), run)
    }

    private fun gamma(v: Any, run: Run): Any {
        // real() runs first, so a complex argument is refused before the integer test.
        val x = real(v, "gamma")
        val k = integerOrNull(v) ?: return complexOf(Gamma.gamma(x))
        if (k.signum() <= 0) throw CalcException("gamma函数在0和负整数处无定义")
        // Γ(k) = (k-1)!: gamma(5) = product(2, 4) = 24, and gamma(1) = product(2, 0) = 1.
        return product(2, smallLong(k) - 1, run)
    }

    private fun compare(a: Any, b: Any, f: String): Int {
        val x = asNumber(a)
        val y = asNumber(b)
        // Two integers compare exactly. Any other pair compares as reals, so a complex value
        // raises an error.
        if (x is BigInteger && y is BigInteger) return x.compareTo(y)
        return real(x, f).compareTo(real(y, f))
    }

    private fun callFunction(call: Call, run: Run): Any {
        // getValue finds the name, since the parser builds a Call only for names in FUNCTIONS.
        val range = FUNCTIONS.getValue(call.function)
        if (call.arguments.size !in range) {
            val count = if (range.first == range.last) "${range.first}" else "${range.first}到${range.last}"
            throw CalcException("${call.function}函数需要${count}个参数")
        }
        val f = call.arguments.firstOrNull()
        // The six calculus functions receive their first argument as an unevaluated tree, to be
        // run at the x values they choose. Their other arguments are evaluated before the call.
        if (f != null) when (call.function) {
            "eval" -> return valueAt(f, evaluate(call.arguments[1], run), run)
            "sum" -> return sum(f, evaluate(call.arguments[1], run), evaluate(call.arguments[2], run), run)
            "diff" -> return derivative(f, real(evaluate(call.arguments[1], run), "diff"), direction(call, run), run)
            "lim" -> return limit(f, real(evaluate(call.arguments[1], run), "lim"), direction(call, run), run)
            "integ" -> return integral(f, real(evaluate(call.arguments[1], run), "integ"), real(evaluate(call.arguments[2], run), "integ"), run)
            "fzero" -> return findZero(f, if (call.arguments.size > 1) real(evaluate(call.arguments[1], run), "fzero") else 0.0, run)
        }
        // All other functions get every argument evaluated first, from left to right.
        val a = call.arguments.map { evaluate(it, run) }
        return when (call.function) {
            "sqrt" -> squareRoot(a[0])
            "cbrt" -> realOrComplex(a[0], { true }, Math::cbrt) { it.pow(1.0 / 3) }
            "root" -> {
                val deg = real(a[1], "root")
                if (deg == 0.0) throw CalcException("开方的次数不能为0")
                val x = toComplex(a[0])
                // A negative real with an odd whole degree takes the real root: root(-8, 3) gives
                // -2. Otherwise the base is raised to 1/degree, so root(16, 4) = 16^0.25 = 2.
                if (x.imaginary == 0.0 && x.real < 0 && deg == floor(deg) && deg % 2 != 0.0) {
                    complexOf(-Math.pow(-x.real, 1 / deg))
                } else raise(a[0], divide(BigInteger.ONE, a[1]))
            }
            "rand" -> {
                val z = complexOf(random.nextDouble(), random.nextDouble())
                if (a.isEmpty()) z else multiply(z, a[0])
            }
            "randInt" -> {
                // The bounds may come in either order; both are inclusive.
                val lo = integer(a[0], call.function).min(integer(a[1], call.function))
                val span = integer(a[0], call.function).max(integer(a[1], call.function)).subtract(lo).add(BigInteger.ONE)
                var k: BigInteger
                // Rejection sampling: draw bitLength(span) random bits until the value is below
                // span. For randInt(1, 6), span is 6 (3 bits); draws run 0..7, and a 6 or 7 is
                // drawn again, so each result is equally likely.
                do k = BigInteger(span.bitLength(), random) while (k >= span)
                lo.add(k)
            }
            "abs" -> {
                val x = asNumber(a[0])
                if (x is BigInteger) x.abs()
                else if ((x as Complex).imaginary != 0.0) throw CalcException("abs函数不支持复数，建议使用norm函数")
                else complexOf(abs(x.real))
            }
            "lg" -> divide(naturalLog(a[0]), complexOf(ln(10.0)))
            "ln" -> naturalLog(a[0])
            "log" -> divide(naturalLog(a[1]), naturalLog(a[0]))
            "min" -> if (compare(a[0], a[1], call.function) <= 0) a[0] else a[1]
            "max" -> if (compare(a[0], a[1], call.function) >= 0) a[0] else a[1]
            "fact" -> factorial(a[0], run)
            "sin" -> realOrComplex(a[0], { true }, Math::sin, Complex::sin)
            "cos" -> realOrComplex(a[0], { true }, Math::cos, Complex::cos)
            "tan" -> realOrComplex(a[0], { true }, Math::tan, Complex::tan)
            "asin" -> realOrComplex(a[0], { abs(it) <= 1 }, Math::asin, Complex::asin)
            "acos" -> realOrComplex(a[0], { abs(it) <= 1 }, Math::acos, Complex::acos)
            "atan" -> realOrComplex(a[0], { true }, Math::atan, Complex::atan)
            "exp" -> realOrComplex(a[0], { true }, Math::exp, Complex::exp)
            "re" -> asNumber(a[0]).let { if (it is BigInteger) it else complexOf((it as Complex).real) }
            "im" -> asNumber(a[0]).let { if (it is BigInteger) BigInteger.ZERO else complexOf((it as Complex).imaginary) }
            "arg" -> complexOf(toComplex(a[0]).argument)
            "norm" -> asNumber(a[0]).let { if (it is BigInteger) it.abs() else complexOf((it as Complex).abs()) }
            "conj" -> asNumber(a[0]).let { if (it is BigInteger) it else complexOf((it as Complex).conjugate()) }
            "reg" -> a[0].also { register = it }
            "gcd" -> integer(a[0], call.function).gcd(integer(a[1], call.function))
            "lcm" -> {
                val x = integer(a[0], call.function)
                val y = integer(a[1], call.function)
                // |x·y| / gcd: lcm(4, 6) = 24 / 2 = 12, and a zero argument gives 0.
                if (x.signum() == 0 || y.signum() == 0) BigInteger.ZERO else x.multiply(y).abs().divide(x.gcd(y))
            }
            "perm", "comb" -> {
                val total = integer(a[0], call.function)
                val k = integer(a[1], call.function)
                // Requiring 0 ≤ k ≤ total also makes total non-negative.
                if (k.signum() < 0 || k > total) throw CalcException("${call.function}函数需要0≤取出的数量≤元素的数量")
                val m = smallLong(total)
                val kk = smallLong(k)
                // perm(m, k) = product(m-k+1, m). comb uses j = min(k, m-k) to shorten both
                // products: comb(10, 8) gives j = 2, then 9·10 / (1·2) = 45.
                if (call.function == "perm") product(m - kk + 1, m, run)
                else min(kk, m - kk).let { j -> product(m - j + 1, m, run).divide(product(1, j, run)) }
            }
            "gamma" -> gamma(a[0], run)
            "round" -> {
                // The optional second argument is the number of decimal places and may be
                // negative.
                val digits = if (a.size > 1) smallLong(integer(a[1], call.function)).toInt() else 0
                val x = asNumber(a[0])
                // Infinite values come back unchanged, since BigDecimal cannot hold them.
                if (x !is BigInteger && real(x, call.function).isInfinite()) x else {
                    // A double is rounded from its shortest decimal text, so round(2.675, 2)
                    // starts from 2.675 and gives 2.68. HALF_UP rounds halves away from zero:
                    // round(-2.5) = -3, and round(1234, -2) gives the integer 1200.
                    val bd = if (x is BigInteger) BigDecimal(x) else BigDecimal((x as Complex).real.toString())
                    val rounded = bd.setScale(digits, RoundingMode.HALF_UP)
                    if (digits <= 0) rounded.toBigInteger() else complexOf(rounded.toDouble())
                }
            }
            "floor", "ceil" -> {
                val x = asNumber(a[0])
                if (x is BigInteger) x else {
                    val d = real(x, call.function).let { if (call.function == "floor") floor(it) else ceil(it) }
                    // Whole results become exact integers, while ±∞ stays a double.
                    if (d.isInfinite()) complexOf(d) else BigDecimal(d).toBigInteger()
                }
            }
            "sign" -> asNumber(a[0]).let {
                // The result is the integer -1, 0 or 1.
                BigInteger.valueOf(if (it is BigInteger) it.signum().toLong() else Math.signum(real(it, call.function)).toLong())
            }
            "remn" -> {
                val x = asNumber(a[0])
                val y = asNumber(a[1])
                if (x is BigInteger && y is BigInteger) {
                    if (y.signum() == 0) throw CalcException("除数不能为0")
                    // rem keeps the sign of the dividend: remn(-7, 3) = -1. The double branch
                    // gives the same sign with %.
                    x.rem(y)
                } else {
                    val d = real(y, call.function)
                    if (d == 0.0) throw CalcException("除数不能为0")
                    complexOf(real(x, call.function) % d)
                }
            }
            "prime" -> {
                val k = integer(a[0], call.function)
                if (k.signum() <= 0) throw CalcException("prime函数需要正整数参数")
                if (k > BigInteger.valueOf(100_000_000)) throw CalcException("数值太大")
                // Starts at the first prime and steps to the next one k-1 times: prime(3) goes 2,
                // 3, 5. run.check() runs every 1024 steps so the loop can be stopped.
                var p = 2
                for (j in 1 until k.toInt()) {
                    if (j and 1023 == 0) run.check()
                    p = Primes.nextPrime(p + 1)
                }
                BigInteger.valueOf(p.toLong())
            }
            "isPrime" -> integerOrNull(a[0])?.let {
                // Below 31 bits the test is exact; larger integers use a probabilistic test whose
                // chance of error is at most 2^-50. Non-integers give false.
                if (it.bitLength() < 31) it.signum() > 0 && Primes.isPrime(it.toInt()) else it.isProbablePrime(50)
            } ?: false
            "prec" -> {
                // prec() with no argument restores the default, and the new precision is also the
                // value returned.
                val k = if (a.isEmpty()) DEFAULT_PRECISION else smallLong(integer(a[0], call.function)).toInt()
                if (k !in 1..17) throw CalcException("输出精度需在1到17之间")
                precision = k
                BigInteger.valueOf(k.toLong())
            }
            else -> { // base
                // Changes only the output radix; base() with no argument restores 10.
                val k = if (a.isEmpty()) 10 else smallLong(integer(a[0], call.function)).toInt()
                if (k !in 2..16) throw CalcException("输出进制需在2到16之间")
                base = k
                BigInteger.valueOf(k.toLong())
            }
        }
    }

    /**
     * Sign of the optional third argument: +1 approaches from the right, -1 from the left, and 0
     * or no argument means both sides.
     */
    private fun direction(call: Call, run: Run): Double =
        if (call.arguments.size > 2) Math.signum(real(evaluate(call.arguments[2], run), call.function)) else 0.0

    /**
     * Saves and restores the outer x, even when f throws. Nested calls such as sum(diff(x^2, x),
     * 1, 3) see their own binding, and the outer one comes back afterwards; this example sums 2 +
     * 4 + 6 = 12.
     */
    private fun valueAt(f: Node, x: Any, run: Run): Any {
        val old = run.x
        run.x = x
        try {
            return evaluate(f, run)
        } finally {
            run.x = old
        }
    }

    /** The function as a real function; values with an imaginary part count as NaN. */
    private fun asRealFunction(f: Node, run: Run) = UnivariateFunction { t ->
        val z = toComplex(valueAt(f, complexOf(t), run))
        if (z.imaginary == 0.0) z.real else Double.NaN
    }

    /** Numerical methods give about 12 good digits; rounding there hides their last-digit noise. */
    private fun approximate(d: Double): Any =
        if (d.isNaN()) throw CalcException("结果无定义")
        else if (d.isInfinite() || d == 0.0) complexOf(d) else complexOf(BigDecimal(d).round(MathContext(12)).toDouble())

    private fun sum(f: Node, from: Any, to: Any, run: Run): Any {
        // Both bounds must be finite. The loop adds f at from, from+1, … while x ≤ to, so a start
        // above the end gives 0, and sum(x, 0.5, 2) adds 0.5 and 1.5.
        if (real(from, "sum").isInfinite() || real(to, "sum").isInfinite()) {
            throw CalcException("sum函数的开始值和结束值必须是有限的")
        }
        // Integer terms keep the total exact: sum(x, 1, 100) is the integer 5050.
        var acc: Any = BigInteger.ZERO
        var x = asNumber(from)
        while (compare(x, to, "sum") <= 0) {
            acc = add(acc, valueAt(f, x, run))
            x = add(x, BigInteger.ONE)
        }
        return acc
    }

    private fun derivative(f: Node, x: Double, direction: Double, run: Run): Any {
        // The step is 1e-3 for |x| ≤ 1 and grows in proportion to |x| beyond that.
        val h = 1e-3 * max(1.0, abs(x))
        // A direction confines sampling to one side of x: +1 keeps every point at or to the right
        // of x, -1 at or to the left, and 0 leaves both sides open.
        val lo = if (direction > 0) x else Double.NEGATIVE_INFINITY
        val hi = if (direction < 0) x else Double.POSITIVE_INFINITY
        val g = asRealFunction(f, run)
        val d = FiniteDifferencesDifferentiator(5, h, lo, hi).differentiate(g)
            .value(DerivativeStructure(1, 1, 0, x)).getPartialDerivative(1)
        // Below the rounding noise of the differences (as for abs at 0) the slope is 0.
        val noise = 1e-13 * maxOf(abs(g.value(x - 2 * h)), abs(g.value(x)), abs(g.value(x + 2 * h))) / h
        return approximate(if (abs(d) <= noise) 0.0 else d)
    }

    private fun limit(f: Node, x0: Double, direction: Double, run: Run): Any {
        val g = asRealFunction(f, run)
        // At ±∞ the substitution x = ±1/t turns the limit into one at t → 0+.
        if (x0.isInfinite()) return approximate(oneSidedLimit { t -> g.value(if (x0 > 0) 1 / t else -1 / t) })
        // Offsets are scaled by max(1, |x0|), so near a large x0 the samples move in proportion to
        // it.
        val s = max(1.0, abs(x0))
        if (direction != 0.0) return approximate(oneSidedLimit { t -> g.value(x0 + direction * s * t) })
        val right = oneSidedLimit { t -> g.value(x0 + s * t) }
        val left = oneSidedLimit { t -> g.value(x0 - s * t) }
        // Accepted when both sides are exactly equal (which covers both being ∞ of one sign) or,
        // for finite values, within 1e-9 relative. lim(1/x^2, 0) is ∞, while lim(1/x, 0) fails
        // because +∞ and -∞ differ.
        if (right == left || abs(right - left) <= 1e-9 * max(1.0, abs(right)) && right.isFinite()) return approximate(right)
        throw CalcException("左右极限不相等")
    }

    /** Limit of h(t) as t -> 0+. */
    private fun oneSidedLimit(h: (Double) -> Double): Double {
        // Smooth case: extrapolate samples at t = 0.05/2^j to t = 0 (Richardson through Neville).
        val ts = DoubleArray(8) { 0.05 / (1 shl (7 - it)) }
        val ys = DoubleArray(8) { h(ts[it]) }
        if (ys.all { it.isFinite() }) {
            val e1 = NevilleInterpolator().interpolate(ts, ys).value(0.0)
            val e2 = NevilleInterpolator().interpolate(ts.copyOf(7), ys.copyOf(7)).value(0.0)
            // Agreement within 1e-7 relative accepts e1. A value below 1e-7 of the largest sample
            // is treated as rounding residue and becomes 0. Example: sin(t)/t extrapolates to 1.
            if (abs(e1 - e2) <= 1e-7 * max(1.0, abs(e1))) return if (abs(e1) <= 1e-7 * ys.maxOf { abs(it) }) 0.0 else e1
        }
        // Otherwise look at t = 1e-4, 1e-8, 1e-12: a geometric approach, or growth without bound.
        val a = h(1e-4)
        val b = h(1e-8)
        val c = h(1e-12)
        if (a.isFinite() && b.isFinite() && c.isFinite()) {
            // q is the ratio of successive changes. When its size is below 0.5 the changes shrink
            // geometrically, and their remaining tail (c-b)·q/(1-q) is added to c.
            val q = (c - b) / (b - a)
            // Samples that have already settled are returned as they are.
            if (c == b) return c
            if (abs(q) < 0.5) {
                val limit = c + (c - b) * q / (1 - q)
                return if (abs(limit) <= 1e-6 * maxOf(abs(a), abs(b), abs(c))) 0.0 else limit
            }
        }
        // Growing magnitudes whose changes shrink by less than half, or an infinite last sample,
        // mean divergence: for 1/t the samples 1e4, 1e8 and 1e12 give +∞.
        if (!a.isNaN() && !b.isNaN() && !c.isNaN() && abs(c) > abs(b) && abs(b) > abs(a) &&
            (c.isInfinite() || (abs(c - b) >= 0.5 * abs(b - a) && (c - b) * (b - a) > 0))
        ) return if (c > 0) Double.POSITIVE_INFINITY else Double.NEGATIVE_INFINITY
        throw CalcException("极限不存在或无法计算")
    }

    private fun integral(f: Node, a: Double, b: Double, run: Run): Any {
        // Equal bounds give an exact 0; reversed bounds are swapped and the result negated.
        if (a == b) return BigInteger.ZERO
        if (a > b) return negate(integral(f, b, a, run))
        val g = asRealFunction(f, run)
        // Infinite bounds are mapped onto (0, 1) with x = t / (1 - t).
        val (h, lo, hi) = when {
            // With both bounds infinite the integrand is folded into g(u) + g(-u), so one map over
            // u ≥ 0 covers the whole line. 1/(1-t)^2 is dx/dt for x = t/(1-t).
            a.isInfinite() && b.isInfinite() -> Triple(UnivariateFunction { t ->
                val u = t / (1 - t)
                (g.value(u) + g.value(-u)) / ((1 - t) * (1 - t))
            }, 0.0, 1.0)
            b.isInfinite() -> Triple(UnivariateFunction { t -> g.value(a + t / (1 - t)) / ((1 - t) * (1 - t)) }, 0.0, 1.0)
            a.isInfinite() -> Triple(UnivariateFunction { t -> g.value(b - t / (1 - t)) / ((1 - t) * (1 - t)) }, 0.0, 1.0)
            // x = a + (b - a)·u²(3 - 2u) gathers the points at both ends, where singularities sit.
            else -> Triple(UnivariateFunction { u -> g.value(a + (b - a) * u * u * (3 - 2 * u)) * 6 * (b - a) * u * (1 - u) }, 0.0, 1.0)
        }
        return try {
            // Five-point Gauss–Legendre rules are refined until 1e-12 relative or 1e-15 absolute
            // accuracy, within 2,000,000 evaluations. Their nodes lie inside (0, 1), so t = 1,
            // where the maps blow up, is never evaluated.
            approximate(IterativeLegendreGaussIntegrator(5, 1e-12, 1e-15).integrate(2_000_000, h, lo, hi))
        } catch (e: MathIllegalStateException) {
            throw CalcException("积分不收敛")
        }
    }

    private fun findZero(f: Node, x0: Double, run: Run): Any {
        val g = asRealFunction(f, run)
        val f0 = g.value(x0)
        // An exact zero at the start value is returned as it is.
        if (f0 == 0.0) return complexOf(x0)
        val s = max(1.0, abs(x0))
        // Walk outwards on both sides until the sign changes, then let Brent's method close in.
        val prev = doubleArrayOf(x0, x0)
        val fPrev = doubleArrayOf(f0, f0)
        // The step begins at 1% of the scale and grows by 1.2 each round; by round 160 the probes
        // reach about 4·10^10·s from x0.
        var d = 0.01 * s
        repeat(160) {
            for (side in 0..1) {
                val x = if (side == 0) x0 + d else x0 - d
                val y = g.value(x)
                if (y == 0.0) return approximate(x)
                val p = fPrev[side]
                // Each side compares against its own previous probe (x0 at first), so a bracket is
                // always the latest interval walked on that side.
                if (p.isFinite() && y.isFinite() && (p < 0) != (y < 0)) {
                    try {
                        val root = BrentSolver(1e-14, 1e-15).solve(10_000, g, min(x, prev[side]), max(x, prev[side]))
                        val fr = abs(g.value(root))
                        // Brent's answer counts only if g is tiny there or far smaller than at the
                        // bracket ends. A sign flip across a pole, as for tan near π/2, leaves a
                        // large |g|, and the walk goes on.
                        if (fr < 1e-12 || fr <= 1e-6 * max(abs(p), abs(y))) return approximate(root)
                    } catch (e: MathIllegalArgumentException) {
                    } catch (e: MathIllegalStateException) {
                    }
                }
                // Remembered even when no root was accepted, so the next bracket on this side
                // starts here.
                prev[side] = x
                fPrev[side] = y
            }
            d *= 1.2
        }
        // No change of sign (an even root such as x^2): Newton's method from the start value.
        try {
            // Newton's method needs the derivative as a function, taken here by five-point
            // differences with step 1e-4·s. The solver may range within ±1e12·s of x0.
            val dg = FiniteDifferencesDifferentiator(5, 1e-4 * s).differentiate(g)
            val root = NewtonRaphsonSolver(1e-12).solve(10_000, dg, x0 - 1e12 * s, x0 + 1e12 * s, x0)
            // Newton's result is used only when |g| there is below 1e-10.
            if (abs(g.value(root)) < 1e-10) return approximate(root)
        } catch (e: MathIllegalArgumentException) {
        } catch (e: MathIllegalStateException) {
        }
        throw CalcException("未找到函数的零点，可以输入第2个参数作为初始值再试")
    }

    private fun radixMark(radix: Int) = if (radix == 10) "" else ('\u2473' + radix).toString()

    private fun format(v: Any): String = when (v) {
        is Boolean -> v.toString()
        is BigInteger -> if (base == 10) v.toString()
        else (if (v.signum() < 0) "-" else "") + v.abs().toString(base).uppercase() + radixMark(base)
        else -> {
            val z = v as Complex
            var re = z.real
            var im = z.imaginary
            if (re.isNaN() || im.isNaN()) throw CalcException("结果无定义")
            // A part below 1e-14 of the other is treated as rounding residue: exp(iπ) gives about
            // -1 + 1.2e-16i and prints as -1.
            if (abs(im) <= abs(re) * 1e-14) im = 0.0
            if (abs(re) <= abs(im) * 1e-14) re = 0.0
            if (im == 0.0) formatReal(re)
            else {
                // A unit coefficient is left out, giving 2-i, -i and 3i rather than 2-1i.
                val coef = if (abs(im) == 1.0) "" else formatReal(abs(im))
                (if (re != 0.0) formatReal(re) + (if (im < 0) "-" else "+") else if (im < 0) "-" else "") + coef + "i"
            }
        }
    }

    private fun formatReal(x: Double): String {
        if (x.isInfinite()) return if (x > 0) "∞" else "-∞"
        if (x == 0.0) return "0"
        if (base != 10) return formatRadix(x)
        // Rounds to precision significant digits, half up, and drops trailing zeros, so at 15
        // digits 0.1+0.2 prints as 0.3.
        val bd = BigDecimal(x).round(MathContext(precision, RoundingMode.HALF_UP)).stripTrailingZeros()
        // exp is the decimal exponent of the leading digit: 1.5e-8 has precision 2 and scale 9, so
        // exp = -8.
        val exp = bd.precision() - bd.scale() - 1
        // Exponents from -7 through 15 print in plain notation and others in scientific form:
        // 6.02214076e23 prints as 6.02214076×10^23.
        if (exp in -7..15) return bd.toPlainString()
        return bd.movePointLeft(exp).toPlainString() + "×10^" + exp
    }

    private fun formatRadix(x: Double): String {
        val a = abs(x)
        // The whole part converts exactly. The fraction is produced digit by digit by repeated
        // multiplication by base, and it is cut off, not rounded.
        val whole = BigDecimal(floor(a)).toBigInteger()
        val sb = StringBuilder(if (x < 0) "-" else "").append(whole.toString(base).uppercase())
        // As many digits in this radix as precision decimal digits carry.
        val digits = ceil(precision * ln(10.0) / ln(base.toDouble())).toInt()
        var used = if (whole.signum() > 0) whole.toString(base).length else 0
        var f = a - floor(a)
        val frac = StringBuilder()
        while (f > 0 && used < digits && frac.length < 1100) {
            f *= base
            val d = f.toInt()
            frac.append(Character.forDigit(d, base).uppercaseChar())
            f -= d
            // Zeros right after the point are not counted, so small fractions still get their full
            // share of significant digits.
            if (used > 0 || d > 0) used++
        }
        val tail = frac.trimEnd('0')
        if (tail.isNotEmpty()) sb.append('.').append(tail)
        // Example: 0.5 in base 2 doubles to 1, emits 1 and stops, giving "0.1⑵".
        return sb.append(radixMark(base)).toString()
    }
}
