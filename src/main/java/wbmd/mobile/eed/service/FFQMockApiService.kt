/*
 * Supplies fixed quiz data for the mock API service, with no network or storage involved. A
 * private URL pool feeds randomURL, and both randomQuiz and the six-item list draw from it, while
 * the full list carries its own literal URLs. mockItems picks between the two prebuilt lists by a
 * flag, so callers always get one of two shared list instances. The top-level values are built
 * once, in declaration order, when this file's properties are first initialized, so the URL pool
 * must stay above any property whose initializer calls randomURL.
 */
package wbmd.mobile.eed.service

import wbmd.mobile.eed.models.FFQItem

/**
 * The pool that randomURL draws from must stay non-empty, since random() on an empty index range
 * throws NoSuchElementException. One address appears twice, so it is drawn with twice the
 * probability of each other entry. It is declared first, so it is initialized before
 * ffqItemList6Items reads it during that list's own initialization. Moving it below that list
 * would leave it null at that point and fail with a NullPointerException.
 */
private val mockURL: Array<String> =
    arrayOf(
        "https://reference.quizhost.example/viewarticle/977327",
        "https://reference.quizhost.example/viewarticle/912856",
        "https://reference.quizhost.example/viewarticle/940633",
        "https://reference.quizhost.example/viewarticle/966279",
        "https://reference.quizhost.example/viewarticle/952844",
        "https://reference.quizhost.example/viewarticle/977326",
        "https://reference.quizhost.example/viewarticle/982192",
        "https://reference.quizhost.example/viewarticle/968440",
        "https://reference.quizhost.example/viewarticle/977335",
        "https://reference.quizhost.example/viewarticle/977338",
        "https://reference.quizhost.example/viewarticle/981230",
        "https://reference.quizhost.example/viewarticle/981841",
        "https://reference.quizhost.example/viewarticle/965260",
        "https://reference.quizhost.example/viewarticle/974889",
        "https://reference.quizhost.example/viewarticle/966584",
        "https://reference.quizhost.example/viewarticle/974894",
        "https://reference.quizhost.example/viewarticle/974891",
        "https://reference.quizhost.example/viewarticle/980930",
        "https://reference.quizhost.example/viewarticle/980932",
        "https://reference.quizhost.example/viewarticle/980933",
        "https://reference.quizhost.example/viewarticle/980931",
        "https://reference.quizhost.example/viewarticle/935538",
        "https://reference.quizhost.example/viewarticle/922986",
        "https://reference.quizhost.example/viewarticle/837634",
        "https://reference.quizhost.example/viewarticle/922985",
        "https://reference.quizhost.example/viewarticle/963455",
        "https://reference.quizhost.example/viewarticle/963619",
        "https://reference.quizhost.example/viewarticle/970655",
        "https://reference.quizhost.example/viewarticle/963459",
        "https://reference.quizhost.example/viewarticle/952844",
        "https://reference.quizhost.example/viewarticle/896328",
        "https://reference.quizhost.example/viewarticle/870990",
        "https://reference.quizhost.example/viewarticle/910327",
        "https://reference.quizhost.example/viewarticle/963761",
        "https://reference.quizhost.example/viewarticle/963915",
        "https://reference.quizhost.example/viewarticle/974624",
        "https://reference.quizhost.example/viewarticle/945059",
        "https://reference.quizhost.example/viewarticle/936615",
        "https://reference.quizhost.example/viewarticle/900948",
        "https://reference.quizhost.example/viewarticle/964472",
        "https://reference.quizhost.example/viewarticle/968519",
        "https://reference.quizhost.example/viewarticle/944152",
        "https://reference.quizhost.example/viewarticle/893861",
        "https://reference.quizhost.example/viewarticle/925289",
        "https://reference.quizhost.example/viewarticle/962594",
        "https://reference.quizhost.example/viewarticle/985519"
    )

/**
 * Picks one pool entry per call with Kotlin's default Random, so consecutive calls are independent
 * and may repeat a URL, and nothing is seeded, so results differ from run to run.
 */
private fun randomURL(): String {
    // indices runs from 0 until mockURL.size, so every drawn index is in bounds and each position,
    // including both copies of the duplicated address, is equally likely.
    return mockURL[mockURL.indices.random()]
}

/**
 * Builds a new FFQItem on every call, so each home request from the mock service sees a freshly
 * drawn URL while every other argument stays the same. It is marked suspend but contains no
 * suspension point, so it runs straight through, yet it can only be called from a coroutine or
 * another suspend function. The string template around randomURL() yields the drawn string
 * unchanged.
 */
suspend fun randomQuiz(): FFQItem
        =
    FFQItem(
        12,
        1232,
        "High-Risk Assessment of Early Breast Cancer",
        "Do you know the key aspects of risk assessment and their implications in early breast cancer? Test yourself with this quick quiz.",
        "12/32/2009",
        "${randomURL()}",
        1
    )

 /**
  * Returns one of the two prebuilt lists rather than building new ones, so repeated calls hand
  * back the same instance with the same contents. Traced through the service: getFFQByConditionId
  * always passes true and gets the six-item list. getFFQCarouselHome("4") also passes true, since
  * 4 is not above 6, and gets six items. getFFQCarouselHome("7") passes false and gets all
  * twenty-two entries of ffqItemListAllItems. Like randomQuiz, it is suspend without ever
  * suspending.
  */
 suspend fun mockItems(carousel: Boolean): List<FFQItem> {
    // Both results come from listOf and are typed as read-only List, so a caller that wants to
    // change the items has to copy them first.
    return if (carousel) ffqItemList6Items else ffqItemListAllItems
}

 /**
  * Holds six entries that differ only in their URL argument, each drawn once by randomURL when
  * this property is initialized. The URLs are therefore fixed for the life of the process, so
  * every carousel or condition request returns the same six links. randomQuiz, by contrast, draws
  * anew on each call. Because the six draws are independent, two entries can end up with the same
  * URL. The trailing comma after the last entry is accepted by Kotlin and adds no element.
  */
 val ffqItemList6Items : List<FFQItem> =
     listOf(
         FFQItem(
             12,
             1232,
             "High-Risk Assessment of Early Breast Cancer",
             "Do you know the key aspects of risk assessment and their implications in early breast cancer? Test yourself with this quick quiz.",
             "12/32/2009",
             "${randomURL()}",
             1
         ),
         FFQItem(
             12,
             1232,
             "High-Risk Assessment of Early Breast Cancer",
             "Do you know the key aspects of risk assessment and their implications in early breast cancer? Test yourself with this quick quiz.",
             "12/32/2009",
             "${randomURL()}",
             1
         ),
         FFQItem(
             12,
             1232,
             "High-Risk Assessment of Early Breast Cancer",
             "Do you know the key aspects of risk assessment and their implications in early breast cancer? Test yourself with this quick quiz.",
             "12/32/2009", "${randomURL()}", 1
         ),
         FFQItem(
             12,
             1232,
             "High-Risk Assessment of Early Breast Cancer",
             "Do you know the key aspects of risk assessment and their implications in early breast cancer? Test yourself with this quick quiz.",
             "12/32/2009",
             "${randomURL()}",
             1
         ),
         FFQItem(
             12,
             1232,
             "High-Risk Assessment of Early Breast Cancer",
             "Do you know the key aspects of risk assessment and their implications in early breast cancer? Test yourself with this quick quiz.",
             "12/32/2009",
             "${randomURL()}",
             1
         ),
         FFQItem(
             12,
             1232,
             "High-Risk Assessment of Early Breast Cancer",
             "Do you know the key aspects of risk assessment and their implications in early breast cancer? Test yourself with this quick quiz.",
             "12/32/2009",
             "${randomURL()}",
             1
         ),
    )

/**
 * Holds twenty-two entries with literal URLs, so unlike the six-item list its contents are
 * identical on every run. In every entry the second argument equals the trailing number of its
 * URL, for example 909155 on the first. Entries keep their written order and are sorted neither by
 * the first argument nor by the date string. Several entries share a final argument, such as
 * 1134817 on seven entries and 211316 on four. This is the list mockItems returns when its flag is
 * false.
 */
val ffqItemListAllItems: List<FFQItem> =
    listOf(
        FFQItem(
            61,
            909155,
            "Fast Five Quiz: Idiopathic Pulmonary Fibrosis Treatment",
            "Early diagnosis of IPF and the initiation of treatment are essential to improve patient outcomes. Test your knowledge of the methods for treatment with this short quiz.",
            "2022-12-13T00:00:00",
            "https://reference.quizhost.example/viewarticle/909155",
            301226
        ),
        FFQItem(
            46,
            912045,
            "Fast Five Quiz: Alzheimer's Disease Management",
            "Do you know current management recommendations for Alzheimer's disease? Test your knowledge with this short quiz.",
            "2022-12-21T00:00:00",
            "https://reference.quizhost.example/viewarticle/912045",
            1134817
        ),
        FFQItem(
            66,
            879288,
            "Fast Five Quiz: Test Your Knowledge of Mantle Cell Lymphoma",
            "Mantle cell lymphoma is now recognized as a distinct clinicopathologic entity. How much do you know about MCL? Test your knowledge with this short quiz.",
            "2023-01-09T00:00:00",
            "https://reference.quizhost.example/viewarticle/879288",
            203085
        ),
        FFQItem(
            55,
            924321,
            "Fast Five Quiz: HIV Antiretroviral Therapy",
            "How much do you know about HIV antiretroviral therapy? Find out with this short quiz.",
            "2023-04-10T00:00:00",
            "https://reference.quizhost.example/viewarticle/924321",
            211316
        ),
        FFQItem(
            52,
            912046,
            "Fast Five Quiz: Alzheimer's Disease Differential Diagnosis and Workup",
            "Are you aware of the differential diagnosis and workup of Alzheimer's disease? Test your knowledge with this short quiz.",
            "2023-02-10T00:00:00",
            "https://reference.quizhost.example/viewarticle/912046",
            1134817
        ),
        FFQItem(
            45,
            985519,
            "Fast Five Quiz: Remission of Depression",
            "How much do you know about the remission of depression? Test your knowledge with this quick quiz.",
            "2023-01-18T00:00:00",
            "https://reference.quizhost.example/viewarticle/985519",
            286759
        ),
        FFQItem(
            63,
            946214,
            "Fast Five Quiz: PF-ILD Presentation and Diagnosis",
            "Can you identify PF-ILD? Test your knowledge with this quick quiz.",
            "2023-04-24T00:00:00",
            "https://reference.quizhost.example/viewarticle/946214",
            301226
        ),
        FFQItem(
            48,
            837350,
            "Fast Five Quiz: Alzheimer's Disease Symptoms and Treatments",
            "Alzheimer's disease affects approximately 50 million adults worldwide. Do you know the risk factors, symptoms, and potential treatments? Test your knowledge with our quick quiz.",
            "2023-01-09T00:00:00",
            "https://reference.quizhost.example/viewarticle/837350",
            1134817
        ),
        FFQItem(
            40,
            968519,
            "Fast Five Quiz: Contraception Implant Placement",
            "How much do you know about contraception implant placement? Test your knowledge with this quick quiz.",
            "2022-03-16T00:00:00",
            "https://reference.quizhost.example/viewarticle/968519",
            258507
        ),
        FFQItem(
            56,
            989809,
            "Fast Five Quiz: HIV Treatment Adverse Events",
            "How much do you know about adverse events associated with HIV treatment? Test your knowledge with this quick quiz.",
            "2023-04-28T00:00:00",
            "https://reference.quizhost.example/viewarticle/989809",
            211316
        ),
        FFQItem(
            43,
            925289,
            "Fast Five Quiz: Acute Heart Failure Presentation and Diagnosis",
            "How much do you know about the presentation and diagnosis of acute heart failure? Test yourself with this quick quiz.",
            "2022-12-19T00:00:00",
            "https://reference.quizhost.example/viewarticle/925289",
            163062
        ),
        FFQItem(
            54,
            905447,
            "Fast Five Quiz: HIV Recognition and Diagnosis",
            "Are you able to recognize and diagnose HIV infection using best practices and the latest guidelines? Refresh and test your knowledge with this short quiz.",
            "2023-02-16T00:00:00",
            "https://reference.quizhost.example/viewarticle/905447",
            211316
        ),
        FFQItem(
            41,
            944152,
            "Fast Five Quiz: Causes of Heart Failure",
            "How much do you know about the causes of heart failure? Test your knowledge with this quick quiz.",
            "2022-12-13T00:00:00",
            "https://reference.quizhost.example/viewarticle/944152",
            163062
        ),
        FFQItem(
            53,
            842465,
            "Fast Five Quiz: HIV",
            "Globally, 38 million individuals are living with HIV/AIDS. Medical advances are allowing for longer lives. Do you know associated conditions to watch for and best treatment? Test yourself with our quick quiz.",
            "2023-06-01T00:00:00",
            "https://reference.quizhost.example/viewarticle/842465",
            211316
        ),
        FFQItem(
            49,
            885445,
            "Fast Five Quiz: Key Aspects for Alzheimer's Disease",
            "It is estimated that the global prevalence of Alzheimer's disease dementia is approximately 32 million. Test yourself on etiology, presentation, workup, and treatment of this condition.",
            "2023-02-09T00:00:00",
            "https://reference.quizhost.example/viewarticle/885445",
            1134817
        ),
        FFQItem(
            51,
            981319,
            "Fast Five Quiz: Early Diagnosis and Management of AD",
            "How much do you know about the early diagnosis and treatment of Alzheimer's disease? Test your knowledge with this quick quiz.",
            "2023-02-09T00:00:00",
            "https://reference.quizhost.example/viewarticle/981319",
            1134817
        ),
        FFQItem(
            42,
            893861,
            "Fast Five Quiz: Heart Failure Key Aspects",
            "Heart failure is a worldwide problem and affects more than 64 million individuals. Do you know key aspects of presentation, workup, and treatment? Test yourself with this quiz.",
            "2022-12-19T00:00:00",
            "https://reference.quizhost.example/viewarticle/893861",
            163062
        ),
        FFQItem(
            68,
            987717,
            "Skill Checkup: Woman With Swollen, Tender Peripheral Joints",
            "A woman with history of psoriasis developed joint pain, stiffness, and swelling was diagnosed with psoriatic arthritis but did not respond to initial treatment. How would you manage this patient?",
            "2023-03-20T00:00:00",
            "https://reference.quizhost.example/viewarticle/987717",
            1943419
        ),
        FFQItem(
            65,
            982844,
            "Fast Five Quiz: Signs and Symptoms of Mantle Cell Lymphoma",
            "How much do you know about mantle cell lymphoma? Test your knowledge with this quick quiz.",
            "2023-02-07T00:00:00",
            "https://reference.quizhost.example/viewarticle/982844",
            203085
        ),
        FFQItem(
            50,
            944567,
            "Fast Five Quiz: Alzheimer's Disease Workup",
            "How much do you know about the routine workup for Alzheimer's disease? Test your knowledge with this quick quiz.",
            "2023-02-09T00:00:00",
            "https://reference.quizhost.example/viewarticle/944567",
            1134817
        ),
        FFQItem(
            47,
            944566,
            "Fast Five Quiz: Alzheimer's Disease Signs and Symptoms",
            "Are you familiar with the signs and symptoms of Alzheimer's disease? Test your knowledge with this quick quiz",
            "2023-02-09T00:00:00",
            "https://reference.quizhost.example/viewarticle/944566",
            1134817
        ),
        FFQItem(
            44,
            962594,
            "Skill Checkup: Woman With Hypertension and Dyspnea on Exertion",
            "A 68‐year‐old woman with long‐standing hypertension, obesity, and type 2 diabetes presents with worsening shortness of breath on exertion. How would you manage this patient?",
            "2022-12-20T00:00:00",
            "https://reference.quizhost.example/viewarticle/962594",
            163062
        )
    )
