/*
 * Unit tests for CalcEngine.calculate, which returns two strings: the formatted result or an error
 * message, then "true" or "false" for success. ok and fails compare against that pair and pass the
 * expression as the assertion message. The engine keeps ans, the register, the output radix and
 * the precision between calls, so reset runs after every test, and tests that need fresh state
 * call it midway.
 */
package com.zenveza.calculate.qsix.util.calc

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class CalcEngineTest {

    @After
    fun tearDown() = CalcEngine.reset()

    private fun ok(expected: String, expression: String) =
        assertEquals(expression, listOf(expected, "true"), CalcEngine.calculate(expression).toList())

    private fun fails(expected: String, expression: String) =
        assertEquals(expression, listOf(expected, "false"), CalcEngine.calculate(expression).toList())

    @Test
    fun precedenceAndOperators() {
        ok("7", "1+2•3")
        // Unary minus binds looser than ^, and ^ is right-associative: 2^3^2 = 2^9 = 512.
        ok("-4", "-2^2")
        ok("512", "2^3^2")
        // A number before a parenthesis or a root sign multiplies implicitly, so 2√9 = 2·3 = 6.
        ok("14", "2(3+4)")
        ok("2.5", "10/4")
        ok("0.5", "50%")
        ok("20", "5!/3!")
        ok("6", "2√9")
        ok("0.5", "sin(30°)")
        ok("3.14159265358979", "Γ(0.5)^2")
        // Dividing by zero gives ∞, whereas 0/0 is an error.
        ok("∞", "1/0")
        // Integer results stay exact beyond double precision.
        ok("1267650600228229401496703205376", "2^100")
    }

    @Test
    fun functionsAndArgumentCounts() {
        ok("-2", "root(-8,3)")
        ok("3", "log(2,8)")
        ok("5", "max(2,5)")
        ok("10", "comb(5,2)")
        ok("6", "gcd(12,18)")
        ok("15511210043330985984000000", "fact(25)")
        ok("24", "Γ5")
        // 2.675 rounds up to 2.68 even though the nearest double lies just below 2.675.
        ok("2.68", "round(2.675,2)")
        ok("29", "prime(10)")
        ok("true", "isPrime(97)")
        fails("sqrt函数需要1个参数", "sqrt(1,2)")
        fails("root函数需要2个参数", "root(8)")
        fails("diff函数需要2到3个参数", "diff(x)")
        fails("abs函数不支持复数，建议使用norm函数", "abs(1+i)")
    }

    @Test
    fun functionsOfX() {
        ok("9", "integ(x^2,0,3)")
        ok("1", "integ(e^(-x),0,∞)")
        ok("12", "diff(x^3,2)")
        // With a third argument of -1 the result is the left-hand slope of |x| at 0, which is −1.
        ok("-1", "diff(abs(x),0,-1)")
        ok("2", "fzero(x^2-4,1)")
        ok("1", "lim(sin(x)/x,0)")
        ok("2.71828182846", "lim((1+1/x)^x,∞)")
        ok("5050", "sum(x,1,100)")
        ok("10", "eval(x^2+1,3)")
        fails("左右极限不相等", "lim(1/x,0)")
        fails("积分不收敛", "integ(1/x,0,1)")
    }

    @Test
    fun complexNumbers() {
        ok("2i", "sqrt(-4)")
        ok("5+5i", "(1+2i)(3-i)")
        ok("-1", "i^2")
        ok("-1", "exp(iπ)")
        ok("5", "norm(3+4i)")
        ok("1-i", "conj(1+i)")
    }

    @Test
    fun radixInputAndOutput() {
        // ⒃ and ⑵ mark the radix of an input number: FF in base 16 is 255, and 1.1 in base 2 is
        // 1.5.
        ok("256", "FF⒃+1")
        ok("1.5", "1.1⑵")
        fails("“12”不是有效的2进制数", "12⑵")
        // base(n) makes later results print in radix n and returns n in that radix; base()
        // switches back to decimal.
        ok("10⑵", "base(2)")
        ok("1010⑵", "10")
        ok("10⒃", "base(16)")
        // 255.5 is FF.8 in hexadecimal, since 0.5 = 8/16.
        ok("FF.8⒃", "255.5")
        ok("10", "base()")
    }

    @Test
    fun precisionUntilReset() {
        ok("3", "prec(3)")
        // prec(3) keeps three significant digits: π gives 3.14 and 1/3 gives 0.333.
        ok("3.14", "π")
        ok("0.333", "1/3")
        fails("输出精度需在1到17之间", "prec(20)")
        CalcEngine.reset()
        ok("3.14159265358979", "π")
    }

    @Test
    fun ansAndRegister() {
        // reg(7) stores 7 and returns it. ans is the last result, so ans•2 = 10 and reg•ans = 7·10
        // = 70; after reset both are 0.
        ok("7", "reg(7)")
        ok("5", "2+3")
        ok("10", "ans•2")
        ok("70", "reg•ans")
        CalcEngine.reset()
        ok("0", "ans+reg")
    }

    @Test
    fun malformedExpressions() {
        fails("请输入表达式", "")
        fails("表达式不完整", "1+")
        fails("缺少右括号", "(1+2")
        fails("表达式有误：“÷”的位置不对", "2•/3")
        fails("未知的符号：foo", "foo(1)")
        fails("sin函数后需要括号", "sin")
        fails("结果无定义", "0/0")
        fails("x只能用在diff、sum、lim、eval、fzero、integ的第1个参数中", "x+1")
    }

    @Test
    fun resetStopsARunningCalculation() {
        var result: Array<String>? = null
        // A sum over 10^12 terms runs long enough to be stopped. The thread is a daemon so a hang
        // cannot keep the JVM alive.
        val thread = Thread { result = CalcEngine.calculate("sum(x,1,10^12)") }.apply { isDaemon = true; start() }
        // reset is repeated while the thread lives, waiting up to 100 ms each time, so the stop
        // lands even if the first reset came before the calculation began.
        repeat(50) { if (thread.isAlive) { CalcEngine.reset(); thread.join(100) } }
        assertEquals(listOf("运算已停止", "false"), result?.toList())
        // After the stopped run, ans reads 0.
        ok("0", "ans")
    }
}
