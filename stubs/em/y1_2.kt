// Stand-in for an obfuscated coroutines type: a kotlinx.coroutines Job.
package em

typealias y1_2 = kotlinx.coroutines.Job
