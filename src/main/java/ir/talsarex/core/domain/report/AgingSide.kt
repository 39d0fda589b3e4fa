package ir.talsarex.core.domain.report

/** طرف گزارش سِن بدهی: مشتری‌ها به من بدهکارند / من بدهکارم (تأمین‌کننده). */
enum class AgingSide { RECEIVABLE, PAYABLE }
