package wbmd.mobile.eed.utils

/**
 * Паттерн "пагинация" занимается последовательным чтением данных через параметр.
 * Он требует типовой параметр Key. Это параметр отличается в зависимости от вашего API.
 * И требует ответ, который вы получаете от своего API.
 *
 * Метод loadNextItems загружает следующую порцию элементов, reset возвращает начальный ключ.
 */

interface Paginator<Key, Response> {
    /**
     * Requests the page for the current key and moves the key forward when it succeeds.
     */
    suspend fun loadNextItems()
    fun reset()
}
