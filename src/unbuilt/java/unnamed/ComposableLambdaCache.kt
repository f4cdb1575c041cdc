package unnamed

import java.util.LinkedHashMap

class ComposableLambdaCache(
    val composer: Composer,
    val compositionLocals: LocalsSource,
) {
    val cache: LinkedHashMap<Any?, CacheEntry> = LinkedHashMap()

    // 키별로 캐시된 콘텐츠 람다를 반환하고, 위치나 콘텐츠 타입이 바뀌면 새 항목을 만듭니다.
    fun composableLambda(
        index: Int,
        key: Any?,
        contentType: Any?
    ): Function2<*, *, *> {
        val cache = this.cache
        val entry = cache[key]
        // An entry is reused only when both index and contentType match. Otherwise a new entry
        // replaces it under the same key.
        if (entry != null && entry.index == index && entry.contentType == contentType) {
            val content = entry.content
            // Content is created lazily on first request and then cached in the entry.
            if (content == null) {
                val block = LambdaWrapper(12, entry.owner, entry)
                val created = ComposableLambdaImpl(1403994769, block, true)
                entry.content = created
                return created
            }
            return content
        }
        val newEntry = CacheEntry(this, index, key, contentType)
        cache[key] = newEntry
        val content = newEntry.content
        if (content == null) {
            val block = LambdaWrapper(12, this, newEntry)
            val created = ComposableLambdaImpl(1403994769, block, true)
            newEntry.content = created
            return created
        }
        return content
    }

    /**
     * 주어진 키의 콘텐츠 타입을 반환합니다.
     * 캐시에 항목이 있으면 그 값을, 없으면 제공자에서 키의 위치를 찾아 그 위치의 값을 반환합니다.
     *
     * @param key 항목 키
     * @return 콘텐츠 타입. 키가 null 이거나 찾지 못하면 null.
     */
    fun lookupValue(key: Any?): Any? {
        // A null key always returns null without consulting the locals.
        if (key != null) {
            val entry = cache[key]
            if (entry != null) {
                return entry.contentType
            }
            val lookupMap = compositionLocals.invoke() as LocalsTable
            val index = lookupMap.keyIndexMap.indexOf(key)
            // indexOf returns -1 for an absent key, which falls through to null.
            if (index != -1) {
                return lookupMap.contentTypeAt(index)
            }
        }
        return null
    }
}
