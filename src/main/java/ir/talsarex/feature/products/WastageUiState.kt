package ir.talsarex.feature.products

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.inventory.Wastage
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductFilter
import ir.talsarex.core.domain.product.ProductSearch
import java.util.UUID

/**
 * وضعیتِ صفحهٔ ثبتِ ضایعه.
 */
data class WastageUiState(
    val loading: Boolean = true,
    /** همهٔ کالاها؛ کشوی کالا فقط بایگانی‌نشده‌ها را از همین فهرست می‌سازد. */
    val products: List<Product> = emptyList(),
    /** فهرستِ ضایعاتِ اخیر. */
    val recent: List<Wastage> = emptyList(),
    /** شناسهٔ کالای انتخاب‌شده؛ null = هنوز انتخاب نشده. */
    val productId: String? = null,
    /** متنِ مقدارِ ضایعه، همان‌گونه که وارد شده. */
    val quantityText: String = "",
    /** علتِ ضایعه. */
    val reason: String = "",
    /** کشوی انتخابِ کالا باز است؟ */
    val pickerOpen: Boolean = false,
    /** متنِ جستجوی کشوی کالا. */
    val query: String = "",
    /** ثبت در جریان است. */
    val saving: Boolean = false,
    /** خطای مقدار نشان داده شود؟ */
    val quantityError: Boolean = false,
    /** شناسهٔ ضایعه؛ برای هر وضعیتِ تازه یک بار ساخته می‌شود و در کپی‌ها می‌ماند. */
    val wastageId: String = UUID.randomUUID().toString(),
) {
    /** کالای انتخاب‌شده در فهرستِ کالاها؛ null اگر یافت نشود. */
    val product: Product? get() = products.firstOrNull { it.id == productId }

    /** گزینه‌های کشو: کالاهای یافته‌شده با جستجو، بی بایگانی‌شده‌ها. */
    val filteredProducts: List<Product>
        get() = ProductSearch.visible(products, query, ProductFilter.ALL).filter { !it.archived }

    /** مقدارِ هزارم؛ null یعنی هنوز مقدارِ مثبتِ معتبر وارد نشده. */
    val quantityThousandths: Long?
        get() = PersianNumbers.parseQuantity(quantityText).takeIf { it != null && it > 0 }

    /**
     * ثبت فعال است؟ در حالِ ثبت نباشیم، کالا انتخاب شده باشد و مقدار مثبت باشد.
     */
    val canSubmit: Boolean
        get() = !saving && productId != null && quantityThousandths != null
}
