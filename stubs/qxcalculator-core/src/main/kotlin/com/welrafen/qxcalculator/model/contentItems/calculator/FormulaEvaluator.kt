// Stand-in for the calculator SDK's formula engine (absent from the tree): evaluates a result's formula,
// numbers and question identifiers with + - * / ^, unary minus and parentheses.
package com.welrafen.qxcalculator.model.contentItems.calculator

class FormulaEvaluator(private val formula: String, private val values: Map<String, Double>) {
    private var pos = 0

    fun evaluate(): Double {
        pos = 0
        val value = sum()
        skipSpaces()
        require(pos == formula.length) { "unexpected '${formula.substring(pos)}' in $formula" }
        return value
    }

    private fun sum(): Double {
        var value = product()
        while (true) {
            value = when (next("+-")) {
                '+' -> value + product()
                '-' -> value - product()
                else -> return value
            }
        }
    }

    private fun product(): Double {
        var value = power()
        while (true) {
            value = when (next("*/")) {
                '*' -> value * power()
                '/' -> value / power()
                else -> return value
            }
        }
    }

    private fun power(): Double {
        val base = unary()
        return if (next("^") != null) Math.pow(base, power()) else base
    }

    private fun unary(): Double = if (next("-") != null) -unary() else atom()

    private fun atom(): Double {
        if (next("(") != null) {
            val value = sum()
            require(next(")") != null) { "missing ')' in $formula" }
            return value
        }
        skipSpaces()
        val start = pos
        if (pos < formula.length && (formula[pos].isDigit() || formula[pos] == '.')) {
            while (pos < formula.length && (formula[pos].isDigit() || formula[pos] == '.')) pos++
            return formula.substring(start, pos).toDouble()
        }
        while (pos < formula.length && (formula[pos].isLetterOrDigit() || formula[pos] == '_')) pos++
        val name = formula.substring(start, pos)
        return values[name] ?: throw IllegalArgumentException("unknown '$name' in $formula")
    }

    private fun next(operators: String): Char? {
        skipSpaces()
        if (pos < formula.length && formula[pos] in operators) return formula[pos++]
        return null
    }

    private fun skipSpaces() {
        while (pos < formula.length && formula[pos] == ' ') pos++
    }
}
